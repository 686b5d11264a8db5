package platform.query.model;

import java.io.Serializable;

/**
 * QueryMapping
 */
public final class QueryMapping implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The colunm spelling is part of the getter and setter names, so renaming it changes the bean
     * property name.
     */
    private String colunm;

    private String property;

    /**
     * @return the colunm
     */
    public String getColunm() {
        return colunm;
    }

    /**
     * @param colunm
     *            the colunm to set
     */
    public void setColunm(String colunm) {
        this.colunm = colunm;
    }

    /**
     * @return the property
     */
    public String getProperty() {
        return property;
    }

    /**
     * @param property
     *            the property to set
     */
    public void setProperty(String property) {
        this.property = property;
    }

}
