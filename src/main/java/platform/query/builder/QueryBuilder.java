/*
 * Contract for loading query definitions in one pass and then looking one up by its id.
 */
package platform.query.builder;

import java.io.Serializable;

import platform.query.exception.QueryBuilderException;
import platform.query.model.Query;

/**
 * QueryBuilder interface
 */
public interface QueryBuilder extends Serializable {
    void buildQueries() throws QueryBuilderException;
    Query getQuerie(String id) throws QueryBuilderException;
}
