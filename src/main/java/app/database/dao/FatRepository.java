/*
 * Adds no members of its own; every operation comes from BaseDao.
 */
package app.database.dao;

public interface FatRepository extends BaseDao {
}
