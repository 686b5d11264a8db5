/*
 * Tests QueryBuilderImpl end to end on XML repositories. The tests build from two files, read back
 * every part of a parsed query, destroy the queries, and check failures on bad files. Each test
 * builds through one helper that sets the class loader and repositories before calling
 * buildQueries.
 */
package platform.query.builder.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Test;
import org.xml.sax.SAXParseException;

import platform.query.exception.QueryBuilderException;
import platform.query.model.Query;
import platform.query.model.QueryBody;
import platform.query.model.QueryMapping;

/**
 * QueryBuilderImplTest
 */
public class QueryBuilderImplTest {

    /**
     * Configures a fresh builder with the test class loader and the given names, then calls
     * buildQueries, so the returned builder already holds the parsed queries.
     */
    private QueryBuilderImpl build(String... repositories) throws QueryBuilderException {
        QueryBuilderImpl builder = new QueryBuilderImpl();
        builder.setClassLoader(getClass().getClassLoader());
        builder.setRepositories(Arrays.asList(repositories));
        builder.buildQueries();
        return builder;
    }

    @Test
    public void buildQueriesLoadsEveryRepository() throws Exception {
        QueryBuilderImpl builder = build("users.xml", "orders.xml");

        Query user = builder.getQuerie("findUser");
        assertEquals("findUser", user.getId());
        assertEquals("select", user.getType());
        assertEquals(HashMap.class, user.getResultClass());
        // Bodies and mappings are checked in iterator order, so these assertions also fix the file
        // order of the parsed elements and the trimmed body text.
        Iterator<QueryBody> bodies = user.getQueryBodies().iterator();
        assertEquals("SELECT id, name FROM users", bodies.next().getContent());
        assertEquals("WHERE id = ?", bodies.next().getContent());
        assertEquals(2, user.getQueryBodies().size());
        Iterator<QueryMapping> mappings = user.getQueryMappings().iterator();
        QueryMapping mapping = mappings.next();
        assertEquals("id", mapping.getColunm());
        assertEquals("userId", mapping.getProperty());
        mapping = mappings.next();
        assertEquals("name", mapping.getColunm());
        assertEquals("userName", mapping.getProperty());
        assertEquals(2, user.getQueryMappings().size());

        // countOrders comes from orders.xml, which shows that queries from both repositories end
        // up in the same builder.
        assertEquals(Long.class, builder.getQuerie("countOrders").getResultClass());
    }

    @Test
    public void destroyQueriesReleasesTheQueries() throws Exception {
        QueryBuilderImpl builder = build("users.xml");
        assertNotNull(builder.getQuerie("findUser"));

        builder.destroyQueries();
        // After destroyQueries, getQuerie throws NullPointerException rather than returning null,
        // and the test accepts only that outcome.
        try {
            builder.getQuerie("findUser");
            fail("the queries are still there");
        } catch (NullPointerException e) {
            // getQuerie finds no queries once they are destroyed
        }
    }

    @Test
    public void buildQueriesFailsOnABadRepository() {
        assertBuildFails("missing.xml", IllegalArgumentException.class);
        assertBuildFails("no-body.xml", SAXParseException.class);
        assertBuildFails("unknown-class.xml", ClassNotFoundException.class);
    }

    /**
     * Each bad repository must make buildQueries throw a QueryBuilderException whose cause has the
     * given type; the cause's toString becomes the failure message.
     */
    private void assertBuildFails(String repository, Class<? extends Exception> cause) {
        try {
            build(repository);
            fail(new StringBuilder("[").append(repository).append("] was loaded").toString());
        } catch (QueryBuilderException e) {
            assertTrue(e.getCause().toString(), cause.isInstance(e.getCause()));
        }
    }

}
