/*
 * Upgrades the database from version 10 to 11. It rebuilds cooking_steps, creates new tables and
 * indexes, adds two columns to recipes, and then inserts one row for each recipe flagged
 * is_day_local_edition. migrateSchema fixes the order of these steps. SchemaMigration runs them in
 * one transaction, so a failing statement rolls back the whole upgrade.
 */
package app.db.migration

import android.content.Context

class RecipeMigration10To11(context: Context) : SchemaMigration(
    startVersion = 10,
    endVersion = 11,
    context = context,
) {
    /**
     * Must run before createTables; otherwise the later CREATE TABLE IF NOT EXISTS would keep an
     * existing cooking_steps with its old columns.
     */
    private fun dropCookingSteps(screen: Screen) {
        screen.remove(
            sql = "DROP TABLE IF EXISTS `cooking_steps`"
        )
    }

    /**
     * Each statement uses IF NOT EXISTS, so a table that is already present keeps its current
     * shape. daily_altered_recipes_entity and cooking_steps reference recipes(local_version_id)
     * with NO ACTION on update and delete.
     */
    private fun createTables(screen: Screen) {
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `daily_altered_recipes_entity` (`local_version_id` INTEGER NOT NULL, PRIMARY KEY(`local_version_id`), FOREIGN KEY(`local_version_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `eatable_user_data` (`index_id` INTEGER NOT NULL, `is_liked` INTEGER NOT NULL, `like_count` INTEGER NOT NULL, `author_name` TEXT, `author_link` TEXT, `author_type` TEXT, PRIMARY KEY(`index_id`))"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `PUBLISH_STATES` (`id` INTEGER NOT NULL, `is_published` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `RecipeGroupCrossRef` (`cross_ref_region` TEXT NOT NULL, `group_local_id` INTEGER NOT NULL, `local_id` INTEGER NOT NULL, PRIMARY KEY(`group_local_id`, `local_id`))"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `recipe_group_entity` (`group_local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `group_id` INTEGER NOT NULL, `group_version` INTEGER NOT NULL, `group_country` TEXT NOT NULL, `group_name` TEXT NOT NULL, `order` INTEGER NOT NULL)"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `blacklist` (`remmote_id` INTEGER NOT NULL, PRIMARY KEY(`remmote_id`))"
        )
        screen.remove(
            sql = "CREATE TABLE IF NOT EXISTS `cooking_steps` (`cooking_step_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `recipe_local_version_id` INTEGER NOT NULL, `order_number` INTEGER NOT NULL, `description` TEXT NOT NULL, FOREIGN KEY(`recipe_local_version_id`) REFERENCES `recipes`(`local_version_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )"
        )
    }

    private fun createIndexes(screen: Screen) {
        screen.remove(
            sql = "CREATE INDEX IF NOT EXISTS `index_PUBLISH_STATES_id` ON `PUBLISH_STATES` (`id`)"
        )
        screen.remove(
            sql = "CREATE UNIQUE INDEX IF NOT EXISTS `index_recipe_group_entity_group_local_id_group_id_group_country_group_version` ON `recipe_group_entity` (`group_local_id`, `group_id`, `group_country`, `group_version`)"
        )
        screen.remove(
            sql = "DROP INDEX IF EXISTS `index_cooking_steps_recipe_id`"
        )
        screen.remove(
            sql = "CREATE INDEX IF NOT EXISTS `index_cooking_steps_recipe_local_version_id` ON `cooking_steps` (`recipe_local_version_id`)"
        )
    }

    /**
     * SQLite accepts a NOT NULL column added by ALTER TABLE only when it has a default; existing
     * recipe rows take that default, for example 0 for cook_time.
     */
    private fun addRecipeColumns(screen: Screen) {
        screen.remove(
            sql = "ALTER TABLE `recipes` ADD COLUMN `description` TEXT NOT NULL DEFAULT \"\" "
        )
        screen.remove(
            sql = "ALTER TABLE `recipes` ADD COLUMN `cook_time` INTEGER NOT NULL DEFAULT 0"
        )
    }

    /**
     * Runs last, after the tables and columns above exist. The mapper runs once per recipe with
     * is_day_local_edition = 1, and singleRow inserts one row whose local_version_id is that
     * recipe's version. The table and conflict algorithm come from the InsertOp.Table that
     * selectFrom returns. If no recipe matches, nothing is inserted.
     */
    private fun queryLocalRecipes(screen: Screen) {
        screen.query(
            sql =
                """
            SELECT recipes.local_version_id AS localRecipeVersion
            FROM recipes
            WHERE is_day_local_edition = 1
        """
        ) {
            singleRow {
                putLong(getLong("localRecipeVersion"), "local_version_id")
                selectFrom("daily_altered_recipes_entity")
            }
        }
    }

    override fun migrateSchema(migrationMapper: Screen) {
        dropCookingSteps(migrationMapper)
        createTables(migrationMapper)
        createIndexes(migrationMapper)
        addRecipeColumns(migrationMapper)
        queryLocalRecipes(migrationMapper)
    }
}
