/*
 * Checks that QueryResolver serves the querymapping DTD from the classpath and returns null for
 * other entities, so the parser resolves those itself.
 */
package platform.query.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * QueryResolverTest
 */
public class QueryResolverTest {

    private final QueryResolver resolver = new QueryResolver();

    @Test
    public void resolveEntityReadsTheDtdOffTheClasspath() throws Exception {
        InputSource source = resolver.resolveEntity(null, "http://example.invalid/dtd/querymapping.dtd");
        InputStream stream = source.getByteStream();
        assertEquals('<', stream.read());
        stream.close();
    }

    @Test
    public void resolveEntityLeavesOtherEntitiesToTheParser() {
        // This id contains querymapping.dtd but does not end with it, and it must still not be
        // resolved.
        assertNull(resolver.resolveEntity(null, "http://example.invalid/querymapping.dtd/other.dtd"));
    }

}
