/*
 * Serializable holder for one query definition: an id, a type string, the class results map to,
 * and collections of QueryBody items and of QueryMapping entries that pair a colunm name with a
 * property name, all filled through setters.
 */
package platform.query.model;

import java.io.Serializable;
import java.util.Collection;

/**
 * Query
 */
public final class Query implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * Held as a Class object, which is itself serializable, so a Query can still be serialized.
     */
    private Class<?> resultClass;

    private String type;

    private Collection<QueryBody> queryBodies;

    private Collection<QueryMapping> queryMappings;

    public Query() {
        super();
    }

    public final Class<?> getResultClass() {
        return resultClass;
    }

    public final void setResultClass(Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final Collection<QueryBody> getQueryBodies() {
        return queryBodies;
    }

    /**
     * The given collection is stored itself, not copied, so later changes made by the caller show
     * through the getter.
     */
    public final void setQueryBodies(Collection<QueryBody> queryBodies) {
        this.queryBodies = queryBodies;
    }

    /**
     * @return the queryMappings
     */
    public final Collection<QueryMapping> getQueryMappings() {
        return queryMappings;
    }

    /**
     * @param queryMappings
     *            the queryMappings to set
     */
    public final void setQueryMappings(Collection<QueryMapping> queryMappings) {
        // Like setQueryBodies, this keeps the caller's collection rather than a copy.
        this.queryMappings = queryMappings;
    }

    /**
     * @return the id
     */
    public final String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public final void setId(String id) {
        this.id = id;
    }
}
