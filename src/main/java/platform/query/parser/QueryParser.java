/*
 * Reads one querymapping XML stream into Query objects keyed by id. The stream is parsed into a
 * DOM with DTD validation, and QueryResolver supplies the DTD; any validation error aborts the
 * parse. Each query element then yields a Query with its optional type and result class, its body
 * texts and its column-to-property mappings, in document order.
 */
package platform.query.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

import platform.query.model.Query;
import platform.query.model.QueryBody;
import platform.query.model.QueryMapping;

/**
 * QueryParser
 */
public class QueryParser {

    /**
     * parse
     * 
     * this method reads a querymapping file, validated against querymapping.dtd
     * 
     * @param stream
     * @return the queries of the file, by id
     * @throws Exception
     *             if the file cannot be read, breaks the DTD or names a result class that cannot be found
     */
    public Map<String, Query> parse(InputStream stream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Validation only reports DTD errors to the error handler, so the handler set below
        // decides whether they stop the parse.
        factory.setValidating(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new QueryResolver());
        // DefaultHandler ignores recoverable errors, which is where validity errors land, so error
        // is overridden to rethrow them; fatal well-formedness errors already throw.
        builder.setErrorHandler(new DefaultHandler() {
            @Override
            public void error(SAXParseException e) throws SAXException {
                throw e;
            }
        });

        Map<String, Query> queries = new HashMap<String, Query>();
        NodeList queryNodes = builder.parse(stream).getElementsByTagName("query");
        for (int i = 0; i < queryNodes.getLength(); i++) {
            Element element = (Element) queryNodes.item(i);
            Query query = new Query();
            query.setId(element.getAttribute("id"));
            // getAttribute returns an empty string for a missing attribute, so hasAttribute guards
            // type and resultClass and leaves them unset rather than empty.
            if (element.hasAttribute("type")) {
                query.setType(element.getAttribute("type"));
            }
            if (element.hasAttribute("resultClass")) {
                // Class.forName resolves with this class's own loader, and an unknown name throws
                // ClassNotFoundException out of parse.
                query.setResultClass(Class.forName(element.getAttribute("resultClass")));
            }

            Collection<QueryBody> queryBodies = new ArrayList<QueryBody>();
            NodeList bodyNodes = element.getElementsByTagName("body");
            for (int j = 0; j < bodyNodes.getLength(); j++) {
                QueryBody body = new QueryBody();
                // Only leading and trailing whitespace is trimmed, so a body spread over indented
                // lines keeps its inner line breaks.
                body.setContent(bodyNodes.item(j).getTextContent().trim());
                queryBodies.add(body);
            }
            query.setQueryBodies(queryBodies);

            Collection<QueryMapping> queryMappings = new ArrayList<QueryMapping>();
            NodeList mappingNodes = element.getElementsByTagName("mapping");
            for (int j = 0; j < mappingNodes.getLength(); j++) {
                Element mappingElement = (Element) mappingNodes.item(j);
                QueryMapping mapping = new QueryMapping();
                mapping.setColunm(mappingElement.getAttribute("column"));
                mapping.setProperty(mappingElement.getAttribute("property"));
                queryMappings.add(mapping);
            }
            query.setQueryMappings(queryMappings);

            // A later query with the same id in one file replaces the earlier one, and the HashMap
            // keeps no file order.
            queries.put(query.getId(), query);
        }
        return queries;
    }

}
