/*
 * Reads the water goal from the version 6 preferences. The extension entry point hands the
 * migration the value with its default already applied.
 */
package app.db.migration

import settings.PrefsEditor

/** The water settings kept in the version 6 preferences, which Migration6To7 moves into water_goals. */
internal fun PrefsEditor.waterSettings() = WaterSettings(this)

/**
 * Holds only the editor and reads from it on each call, so every call sees the preferences as they
 * are at that moment.
 */
internal class WaterSettings(private val editor: PrefsEditor) {
    /** The stored daily goal in ml; 2000 ml, RegionSettings' default fluid outside CR, PR and US, when none was set. */
    fun goalMl(): Float = editor.getFloat("sp-code-water-goal", 2000f)
}
