/*
 * Prints one query from the repositories named on the command line: the first argument is the
 * query id and every later argument is a repository name. A QueryBuilderImpl gets a class loader
 * and the repository list, builds its queries, is asked for the id, and is destroyed at the end.
 * It prints the query's fields, or, if no query is found, a line naming the repositories.
 */
import java.util.Arrays;
import java.util.Iterator;

import platform.query.builder.impl.QueryBuilderImpl;
import platform.query.model.Query;
import platform.query.model.QueryBody;
import platform.query.model.QueryMapping;

/**
 * QueryExample
 * 
 * loads the repository files named on the command line and prints one query:
 * <code>QueryExample &lt;id&gt; &lt;repository&gt;...</code>
 */
public class QueryExample {

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.out.println("usage: QueryExample <id> <repository>...");
            return;
        }

        QueryBuilderImpl builder = new QueryBuilderImpl();
        builder.setClassLoader(QueryExample.class.getClassLoader());
        // subList(1, length) drops the id, so "QueryExample findUser users.xml orders.xml" gives
        // the repositories [users.xml, orders.xml].
        builder.setRepositories(Arrays.asList(args).subList(1, args.length));
        builder.buildQueries();

        Query query = builder.getQuerie(args[0]);
        // The null check covers an id that no repository defines.
        if (query == null) {
            System.out.println(new StringBuilder("no query [").append(args[0]).append("] in ").append(builder.getRepositories()).toString());
        } else {
            System.out.println(new StringBuilder("id: ").append(query.getId()).toString());
            System.out.println(new StringBuilder("type: ").append(query.getType()).toString());
            // The null guard prints "null" for a query without a result class instead of throwing
            // on getName.
            System.out.println(new StringBuilder("result class: ").append(query.getResultClass() == null ? null : query.getResultClass().getName()).toString());
            for (Iterator<QueryBody> iterator = query.getQueryBodies().iterator(); iterator.hasNext();) {
                System.out.println(new StringBuilder("body: ").append(iterator.next().getContent()).toString());
            }
            for (Iterator<QueryMapping> iterator = query.getQueryMappings().iterator(); iterator.hasNext();) {
                QueryMapping mapping = iterator.next();
                System.out.println(new StringBuilder("mapping: ").append(mapping.getColunm()).append(" -> ").append(mapping.getProperty()).toString());
            }
        }
        builder.destroyQueries();
    }

}
