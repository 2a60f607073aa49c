/*
 * Adds no members beyond those it inherits from BaseDao.
 */
package app.database.dao;

public interface PublishStateDao extends BaseDao {
}
