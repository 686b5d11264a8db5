/*
 * Checked exception that carries whatever failure stopped a query build as its cause.
 */
package platform.query.exception;

/**
 * 
 * QueryBuilderException.java
 *
 */

public class QueryBuilderException extends Exception {

    private static final long serialVersionUID = 1L;

    public QueryBuilderException(Exception e) {

        super(e);
    }

}
