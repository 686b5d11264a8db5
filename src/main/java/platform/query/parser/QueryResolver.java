/*
 * SAX entity resolver that serves the querymapping DTD from resources next to QueryParser rather
 * than loading it from its system ID. A parser calls resolveEntity for external entities. When the
 * name appears in the last path segment of the system ID, the resolver returns an InputSource over
 * the bundled resource that keeps the original public and system IDs; otherwise it returns null.
 */
package platform.query.parser;

import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Querymapping DTD resolver for parsing the querymapping in the current
 * {@link ClassLoader}. This will automatically resolve any URLs matching
 * <code>*\/querymapping.dtd</code> to a local file off the classpath.
 */
public class QueryResolver implements EntityResolver {

    private static final Log log = LogFactory.getLog(QueryResolver.class);

    private static final String DTD_NAME = "querymapping.dtd";

    public InputSource resolveEntity(String publicId, String systemId) {
        log.debug(new StringBuilder("Trying to resolve XML entity with public ID [").append(publicId).append("] and system ID [").append(systemId).append(
                "]").toString());

        // Matches only when the DTD name comes after the last slash: "dtd/querymapping.dtd"
        // matches (4 > 3), "querymapping.dtd/x" does not (0 > 16 fails), and an ID with no slash
        // that contains the name matches because lastIndexOf gives -1.
        if (systemId != null && systemId.indexOf(DTD_NAME) > systemId.lastIndexOf("/")) {

            // Keeps the text from the first occurrence of the name onward, so
            // "dtd/querymapping.dtd" becomes "querymapping.dtd".
            String dtdFile = systemId.substring(systemId.indexOf(DTD_NAME));

            log.debug(new StringBuilder("Trying to locate [").append(dtdFile).append("] in classpath").toString());
            try {
                // A name without a leading slash resolves relative to QueryParser's package,
                // platform/query/parser.
                InputStream stream = QueryParser.class.getResourceAsStream(dtdFile);
                InputSource source = new InputSource(stream);
                source.setPublicId(publicId);
                source.setSystemId(systemId);

                log.debug(new StringBuilder("Found querymapping DTD [").append(systemId).append("] in classpath").toString());
                return source;
            } catch (Exception ex) {
                log.error(new StringBuilder("Could not resolve beans DTD [").append(systemId).append("]: not found in classpath").toString(), ex);
            }
        }

        // Use the parser's default behavior.
        return null;
    }

}
