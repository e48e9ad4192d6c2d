/*
 * Appends one line per message to a file named by today's yyyy-MM-dd date plus -zclft.log in the
 * external storage root, doing nothing if storage is unmounted.
 */
package com.selvivia.find.utils

import android.os.Environment
import io.reactivex.functions.Function
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

internal object LogToFileWriter : Function<String, Unit> {

    override fun apply(t: String) {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val date = SimpleDateFormat("yyyy-MM-dd").format(Date())
            val dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val path = "${externalStorageDirectory.absolutePath}${File.separator}$date-zclft.log"
            val file = File(path)
            if (!file.exists()) {
                file.createNewFile()
            }
            // Each entry starts on a new line with a space and a second-precision timestamp.
            file.appendText("\n $dateTime: $t")
        }
    }
}
