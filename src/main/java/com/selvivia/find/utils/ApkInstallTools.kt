/*
 * Hands an APK file on disk to the system installer, starting it in a new task.
 */
package com.selvivia.find.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import java.io.File

object ApkInstallTools {

    /**
     * Opens the system installer on the APK; from Android 7 the file is shared through the app's
     * FileProvider.
     */
    @JvmStatic
    fun installApk(context: Context, apkPath: String) {
        val file = File(apkPath)
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a FileProvider declared with the package name plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException.
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
