/*
 * Upgrades the database from version 9 to 10 by creating the tables for tips, their pages, page
 * polls, per-page user answers and per-tip metadata. It only adds schema and copies no data; every
 * statement goes through remove, and IF NOT EXISTS leaves any existing table or index untouched.
 */
package app.db.migration

import android.content.Context

class Migration9To10(
    context: Context
): SchemaMigration(startVersion = 9, endVersion = 10, context = context) {

    private fun createTipTables(
        migrationMapper: Screen
    ) {

        // The primary key is tip_id plus country_code, but the unique index on tip_id alone still
        // limits each tip_id to one row whatever its country_code.
        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `tips` (`server_update_time` INTEGER NOT NULL, `image_url` TEXT NOT NULL, `title` TEXT NOT NULL, `title_color` TEXT NOT NULL, `background_color` TEXT NOT NULL, `order_position` INTEGER NOT NULL, `page_count` INTEGER NOT NULL, `page_background_colors` TEXT NOT NULL, `like_count` INTEGER NOT NULL, `dislike_count` INTEGER NOT NULL, `unblock_after` INTEGER, `is_alarm` INTEGER NOT NULL, `is_announced` INTEGER NOT NULL, `never_old` INTEGER NOT NULL, `tip_id` INTEGER NOT NULL, `country_code` TEXT NOT NULL, PRIMARY KEY(`tip_id`, `country_code`))
        """.trimIndent())

        migrationMapper.remove("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_tips_tip_id` ON `tips` (`tip_id`)
        """.trimIndent())

        migrationMapper.remove("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_tips_tip_id_country_code` ON `tips` (`tip_id`, `country_code`)
        """.trimIndent())

        // One metadata row per tip_id; last_read_page_index becomes -1 when an insert leaves it
        // out.
        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `tips_metadata` (`tip_id` INTEGER NOT NULL, `is_liked` INTEGER, `last_read_page_index` INTEGER NOT NULL DEFAULT -1, `tip_read_time` INTEGER, `persisted_at` INTEGER NOT NULL, `timer_started_at` INTEGER, PRIMARY KEY(`tip_id`))
        """.trimIndent())

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `pages` (`page_id` INTEGER NOT NULL, `tip_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `title_color` TEXT NOT NULL, `text` TEXT NOT NULL, `text_color` TEXT NOT NULL, `img_url` TEXT NOT NULL, `background_page_color` TEXT NOT NULL, `button_url_text` TEXT, `button_url_color` TEXT, `button_url` TEXT, `duration_show` INTEGER NOT NULL, `poll_text_color` TEXT, PRIMARY KEY(`page_id`, `tip_id`))
        """.trimIndent())

        // As with tips, this unique index makes page_id unique on its own, despite the two-column
        // primary key.
        migrationMapper.remove("""
            CREATE UNIQUE INDEX IF NOT EXISTS `index_pages_page_id` ON `pages` (`page_id`)
        """.trimIndent())

        // Deleting a page also deletes its poll rows through ON DELETE CASCADE, provided SQLite
        // foreign key enforcement is switched on.
        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `tip_page_polls` (`page_id` INTEGER NOT NULL, `poll_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `percents` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`page_id`, `poll_id`), FOREIGN KEY(`page_id`) REFERENCES `pages`(`page_id`) ON UPDATE NO ACTION ON DELETE CASCADE )
        """.trimIndent())

        // Holds at most one poll answer per page; with foreign keys enforced, ON DELETE NO ACTION
        // makes deleting a page that still has an answer row fail.
        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `tip_pages_userdata` (`parent_page_id` INTEGER NOT NULL, `poll_answer` INTEGER NOT NULL, PRIMARY KEY(`parent_page_id`), FOREIGN KEY(`parent_page_id`) REFERENCES `pages`(`page_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )
        """.trimIndent())
    }

    override fun migrateSchema(migrationMapper: Screen) {

        createTipTables(migrationMapper = migrationMapper)
    }
}
