/*
 * Marker interface that adds no members to the raw BaseDao type.
 */
package app.database.dao;

public interface GenderQuery extends BaseDao {
}
