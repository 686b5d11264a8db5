/*
 * Loads query definitions from a configured list of resource names and keeps them in one map for
 * lookup by key. After setRepositories and setClassLoader, buildQueries opens each resource
 * through the given class loader, falling back to the system class loader. A shared QueryParser
 * turns each stream into entries that are merged into the map. getQuerie reads that map and
 * destroyQueries empties it. Any failure during a build reaches the caller wrapped in
 * QueryBuilderException.
 */
package platform.query.builder.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import platform.query.builder.QueryBuilder;
import platform.query.exception.QueryBuilderException;
import platform.query.model.Query;
import platform.query.parser.QueryParser;

/**
 * 
 * QueryBuilderImpl.java
 *
 */

public final class QueryBuilderImpl implements QueryBuilder {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(QueryBuilder.class);

    private Map<String, Query> queries;

    private Collection<String> repositories;

    private ClassLoader classLoader;

    public QueryBuilderImpl() {
        super();
    }

    @Override
    public void buildQueries() throws QueryBuilderException {
        // A null or empty repositories collection leaves the map untouched, so the result of an
        // earlier build, or null, stays in place.
        if (repositories != null && !repositories.isEmpty()) {
            try {
                QueryParser parser = new QueryParser();
                // A new map for each build discards earlier entries; its starting capacity is the
                // number of files, not of queries, and it grows as files add entries.
                queries = new HashMap<String, Query>(repositories.size(), 1f);

                String url = null;
                for (Iterator<String> iterator = repositories.iterator(); iterator.hasNext();) {
                    url = iterator.next();
                    // Files load in iteration order; the first failure ends the loop and leaves
                    // the entries merged so far in the map.
                    read(this.getResource(url), url, parser);
                }
            } catch (Exception e) {
                throw new QueryBuilderException(e);
            }
        }
    }

    public void destroyQueries() {
        if (queries != null && !queries.isEmpty()) {
            queries.clear();
            queries = null;
        }
    }

    /**
     * getResource
     * 
     * this method loads the resource file
     * 
     * @param resource
     * @return the resource stream, or null if it was not found
     * @throws Exception
     */
    private InputStream getResource(String resource) throws Exception {
        resource = resource.trim();
        // classLoader must be set before a build; a name found by neither loader yields null,
        // which read passes on to the parser unchanged.
        InputStream result = classLoader.getResourceAsStream(resource);

        if (result == null) {
            result = ClassLoader.getSystemClassLoader().getResourceAsStream(resource);
        }

        return result;
    }

    /**
     * read
     * 
     * this method reads the query resource file
     * 
     * @param stream
     * @param url
     * @param parser
     * @throws Exception
     */
    private void read(final InputStream stream, final String url, QueryParser parser) throws Exception {

        try {
            // putAll lets a later file replace an earlier entry that has the same key.
            queries.putAll(parser.parse(stream));
            log.info(new StringBuilder("loading queries file url: [").append(url).append("] completed ").toString());
        } catch (Exception e) {
            log.error(new StringBuilder("Error in loading queries file url: [").append(url).append("] : ").append(e).toString());
            throw e;
        } finally {
            // The stream is closed whether parsing succeeds or fails; an IOException from close
            // propagates and replaces any exception thrown in the try block.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                throw e;
            }
        }
    }

    @Override
    public Query getQuerie(String id) throws QueryBuilderException {
        // Needs a build that found repositories: before one, or after destroyQueries cleared a
        // non-empty map, queries is null. An unknown id returns null.
        return queries.get(id);
    }

    /**
     * @return the repositories
     */
    public Collection<String> getRepositories() {
        return repositories;
    }

    /**
     * @param repositories
     *            the repositories to set
     */
    public void setRepositories(Collection<String> repositories) {
        this.repositories = repositories;
    }

    /**
     * @param classLoader
     *            the classLoader to set
     */
    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

}
