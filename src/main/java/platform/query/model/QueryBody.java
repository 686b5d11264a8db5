package platform.query.model;

import java.io.Serializable;

/**
 * QueryBody
 */
public final class QueryBody implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the trimmed text of one body element, as set by QueryParser.
     */
    private String content;

    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }

    /**
     * @param content
     *            the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

}
