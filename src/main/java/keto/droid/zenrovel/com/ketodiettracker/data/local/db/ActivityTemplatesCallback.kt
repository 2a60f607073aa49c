/*
 * Seeds the activity template table when the database is first created. It reads the JSON list
 * from assets with Moshi, turns each activity into an entity tagged "EN" and inserts one row per
 * activity, with is_custom and is_archived set to 0.
 */
package keto.droid.zenrovel.com.ketodiettracker.data.local.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import keto.droid.zenrovel.com.ketodiettracker.data.local.db.converter.LocalActivity

/**
 * Fills `activity_templates` when the database is created, from the activities shipped in
 * assets/activity_templates.json (a MET for timed ones, a coefficient per mph or per watt for the
 * others): the search reads templates only from that table, and nothing else fills it on a new
 * install. They are stored under "EN", the list the search falls back to when none exists for
 * the user's language.
 */
class ActivityTemplatesCallback(private val context: Context) : RoomDatabase.Callback() {
    /**
     * Room calls onCreate only when the database file is first created, not on later opens or
     * after migrations, so upgraded installs are not seeded here.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        val type = Types.newParameterizedType(List::class.java, LocalActivity::class.java)
        // `use` closes the asset stream. A JSON null parses to null, and orEmpty then leaves
        // nothing to insert.
        val activities = context.assets.open("activity_templates.json").bufferedReader().use {
            Moshi.Builder().build().adapter<List<LocalActivity>>(type).fromJson(it.readText())
        }.orEmpty()
        activities.map { it.toEntity("EN") }.forEach {
            db.execSQL(
                "INSERT INTO activity_templates (description, country_code, met, max, min, units, coeff, is_custom, is_archived) VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0)",
                arrayOf(it.description, it.countryCode, it.met, it.max, it.min, it.units, it.coeff)
            )
        }
    }
}
