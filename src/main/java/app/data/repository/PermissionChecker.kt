/*
 * Answers, as suspend calls returning Boolean, whether the app currently holds the camera and
 * storage permissions. Each answer compares ContextCompat.checkSelfPermission with
 * PERMISSION_GRANTED, and the nested implementation needs only a Context.
 */
package app.data.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

interface PermissionChecker {

    suspend fun checkCamera(): Boolean
    suspend fun checkWriteStorage(): Boolean
    suspend fun checkReadStorage(): Boolean

    class PermissionCheckerImpl(
        private val context: Context
    ) : PermissionChecker {

        override suspend fun checkCamera(): Boolean =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

        /**
         * On API 30 and above, write access is judged by the MANAGE_EXTERNAL_STORAGE permission
         * string; below that, by WRITE_EXTERNAL_STORAGE.
         */
        override suspend fun checkWriteStorage(): Boolean =
            if (Build.VERSION.SDK_INT >= 30) {
                ContextCompat.checkSelfPermission(
                    context,
                    "android.permission.MANAGE_EXTERNAL_STORAGE"
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            }

        /**
         * Read access uses READ_EXTERNAL_STORAGE on every API level, with no version branch.
         */
        override suspend fun checkReadStorage(): Boolean =
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
    }
}
