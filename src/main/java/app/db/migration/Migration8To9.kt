/*
 * Upgrades the database from version 8 to 9 by building new per-topic tables, copying data out of
 * daily_goals, weight_stats and diet_stats into them, and then dropping those three tables.
 * migrateSchema sets the order: the new tables must exist before rows are written into them, and
 * the old tables must still exist while they are read. Two values come from default
 * SharedPreferences rather than from the old tables: the advanced flag and a gender code. Each
 * copy runs a query through observe, fills new-table columns by name inside a count block, and
 * ends that block with selectFrom naming the target table.
 */
package app.db.migration

import android.content.Context
import android.preference.PreferenceManager
import app.model2.ApiWeightGoal
import app.model2.Gender
import app.model2.PhysicalActivity

class Migration8To9(
    context: Context

): SchemaMigration(startVersion = 8, endVersion = 9, context = context) {


    /**
     * Every statement goes through remove, and IF NOT EXISTS leaves any existing table of the same
     * name as it is. Tables keyed by date hold at most one row per date, while not_eats and
     * bad_habits use an autoincrement id so a date can repeat. Only daily_goals_nutrients,
     * genders, weight_current, daily_effort and weight_expectations receive copied rows; the rest
     * start empty.
     */
    private fun createNutritionTables(migrationMapper: Screen) {

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `daily_goals_nutrients` (`date` INTEGER NOT NULL, `calories_goal` REAL NOT NULL, `carbs_goal` REAL NOT NULL, `fat_goal` REAL NOT NULL, `protein_goal` REAL NOT NULL, `is_recommended` INTEGER NOT NULL, `is_advanced` INTEGER, PRIMARY KEY(`date`))
        """.trimIndent())

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `dream` (`date` INTEGER NOT NULL, `dream_quality` TEXT NOT NULL, PRIMARY KEY(`date`))
        """.trimIndent())

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `tall` (`date` INTEGER NOT NULL, `tall` REAL NOT NULL, PRIMARY KEY(`date`))
        """.trimIndent())

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `user_names`" +
               " (`date` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`date`))"
        )

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `ages` (`date` INTEGER NOT NULL, `age` INTEGER NOT NULL, PRIMARY KEY(`date`))
        """.trimIndent())

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `not_eats`" +
               " (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `not_eat` TEXT NOT NULL)"
        )

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `bad_habits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `date` INTEGER NOT NULL, `bad_habit` TEXT NOT NULL)
        """.trimIndent())

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `genders`" +
               " (`date` INTEGER NOT NULL, `gender` TEXT NOT NULL, PRIMARY KEY(`date`))"
        )

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `weight_desired`" +
               " (`date` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`date`))"
        )

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `weight_current`" +
               " (`date` INTEGER NOT NULL, `weight` REAL NOT NULL, PRIMARY KEY(`date`))"
        )

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `daily_effort`" +
               " (`date` INTEGER NOT NULL, `physical_activity` TEXT NOT NULL, PRIMARY KEY(`date`))"
        )

        migrationMapper.remove("""
            CREATE TABLE IF NOT EXISTS `weight_expectations` (`date` INTEGER NOT NULL, `diet_weight_expectations` TEXT NOT NULL, PRIMARY KEY(`date`))
        """.trimIndent())

        migrationMapper.remove(
            "CREATE TABLE IF NOT EXISTS `daily_water_intakes`" +
               " (`date` INTEGER NOT NULL, `water_drink` TEXT NOT NULL, PRIMARY KEY(`date`))"
        )

        // The view collapses repeated dates in not_eats into one key_date each.
        migrationMapper.remove("""
            CREATE VIEW `not_eat_dates_view` AS SELECT DISTINCT date AS key_date
                    FROM not_eats
        """.trimIndent())
    }

    /**
     * Runs last in migrateSchema, after runStatsQueries has read these tables; IF EXISTS keeps a
     * missing table from raising an error.
     */
    private fun dropOldTables(
        migrationMapper: Screen

    ) {

       migrationMapper.remove("DROP TABLE IF EXISTS `daily_goals`")
       migrationMapper.remove("DROP TABLE IF EXISTS `weight_stats`")
       migrationMapper.remove("DROP TABLE IF EXISTS `diet_stats`")

    }

    private fun runStatsQueries(
        migrationMapper: Screen
    ) {

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val advancedMode: Boolean =
            preferences.getBoolean("sp-key-advanced", false)

        // Maps the stored code: -1, the default when nothing is saved, gives null, 0 gives MALE, 1
        // gives FEMALE, and any other value makes error throw IllegalStateException, which stops
        // the migration before any row is copied.
        val gender: Gender? =
            preferences.getInt("sp-code-gender", -1).let { genderCode ->
                if (genderCode < 0) {
                    null;
                } else {
                    when(genderCode) {
                        0 -> Gender.MALE;
                        1 -> Gender.FEMALE;

                        else -> error("no gender defined")
                    }
                }
            }

        // The outer query supplies the latest goal date, which the nested query over every
        // daily_goals row compares against.
        migrationMapper.observe("""
            SELECT 
                MAX(date) AS max_date 
            FROM daily_goals
        """) {

            val maxDate: Long = getLong("max_date")

            observe(
            """
                SELECT * FROM daily_goals
            """) {

                count {

                    val date = getLong("date")
                    putLong(date, "date");
                    putFloat(getFloat("calories_goal"), "calories_goal");
                    putFloat(getFloat("carbs_goal"), "carbs_goal");
                    putFloat(getFloat("fat_goal"), "fat_goal");
                    putFloat(getFloat("protein_goal"), "protein_goal");
                    putBoolean(getBoolean("is_recommended"), "is_recommended");
                    // only the most recent goal row gets the advanced flag
                    putBoolean(
                        if (date == maxDate) {
                             advancedMode;
                        } else {
                            null;
                        },
                        "is_advanced"
                    );
                    selectFrom("daily_goals_nutrients");
                }
            }
        }

        // One genders row is written, dated at the earliest goal date.
        migrationMapper.observe("""
            SELECT 
                MIN(date) AS min_date 
            FROM daily_goals
        """) {

            count {

                putLong(getLong("min_date"), "date");
                // When no gender code is saved, gender is null and Kotlin's toString on a null
                // reference yields the text "null", which the NOT NULL column accepts.
                putString(gender.toString(), "gender");
                selectFrom("genders");
            }

        }

        migrationMapper.observe("""
            SELECT * FROM weight_stats
        """) {

            count {

                putLong(getLong("date"), "date");
                putFloat(getFloat("weight"), "weight");
                selectFrom("weight_current");
            }

        }

        migrationMapper.observe("""
            SELECT * FROM diet_stats
        """) {

            // The date is read once and reused for both rows below, so daily_effort and
            // weight_expectations get matching dates.
            val date = getLong("date")

            count {

                putLong(date, "date");
                val physicalActivity = getInt("physical_activity");
                // The stored integer is used as a position in PhysicalActivity.values(), so
                // reordering that enum's constants would change what each old row maps to; an
                // index outside the array throws ArrayIndexOutOfBoundsException.
                putString(PhysicalActivity.values()[physicalActivity].toString(), "physical_activity");
                selectFrom("daily_effort");
            }

            count {

                putLong(date, "date");
                val dietTarget = getInt("diet_target");
                // diet_target indexes ApiWeightGoal constants the same way, so their order must
                // stay fixed as well.
                putString(ApiWeightGoal.values()[dietTarget].toString(), "diet_weight_expectations");
                selectFrom("weight_expectations");
            }
        }
    }

    override fun migrateSchema(migrationMapper: Screen) {

        createNutritionTables(migrationMapper)
        runStatsQueries(migrationMapper)
        dropOldTables(migrationMapper)
    }

    companion object {

    }
}
