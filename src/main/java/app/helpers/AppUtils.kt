/*
 * Context extensions: the app's first install time from the package manager, a check of the UI
 * mode's night bit, and an asset file read into a string.
 */
package app.helpers

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import java.util.Date

val Context.installDate: Date get()
    {
        return try
        {
            val pm = this.packageManager
            val info = pm.getPackageInfo(this.packageName, 0)
            Date(info.firstInstallTime)
        } catch (e: PackageManager.NameNotFoundException) {
            // If the package is not found, the result is the epoch, Date(0), instead of an
            // exception.
            Date(0)
        }
    }

val Context.isDarkMode
    get() = (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

fun Context.readAssetText(filename: String) =
        assets.open(filename).use {
            String(it.readBytes())
        }
