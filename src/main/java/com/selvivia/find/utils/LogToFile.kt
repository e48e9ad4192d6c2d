/*
 * Writes log messages and a single identifier string to the external storage root off the calling
 * thread, and reads that identifier back synchronously. logToFile hands each message to
 * LogToFileWriter on the RxJava io scheduler, with LogUnitConsumer as a no-op result handler and
 * LogErrorConsumer printing failures. savePhoneId and readPhoneId share one file path built from
 * IMEI_FILE_NAME. Both skip all file work when external storage is not mounted.
 */
package com.selvivia.find.utils

import android.os.Environment
import android.text.TextUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

object LogToFile {
    @JvmStatic
    fun logToFile(msg: String? = null) {
        // Null or empty messages stop here, so the msg!! below cannot throw.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        Observable.just(msg!!)
                .map(LogToFileWriter)
                .subscribeOn(Schedulers.io())
                .subscribe(LogUnitConsumer, LogErrorConsumer)
    }

    private const val IMEI_FILE_NAME = ".zclft_id"

    /**
     * Returns at once while the write runs later on an io thread, so a readPhoneId right after may
     * still see the old content or an empty string.
     */
    @JvmStatic
    fun savePhoneId(msg: String? = null) {
        if (TextUtils.isEmpty(msg)) {
            return
        }
        Observable
                .just(msg!!)
                .map {
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        val externalStorageDirectory = Environment.getExternalStorageDirectory()
                        val path = "${externalStorageDirectory.absolutePath}${File.separator}${IMEI_FILE_NAME}"
                        val file = File(path)
                        if (!file.exists()) {
                            file.createNewFile()
                        }
                        // writeText replaces the whole file, so it only ever holds the last saved
                        // value.
                        file.writeText(it)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({
                }, {
                    it.printStackTrace()
                })
    }

    @JvmStatic
    fun readPhoneId(): String {
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val externalStorageDirectory = Environment.getExternalStorageDirectory()
                val path = "${externalStorageDirectory.absolutePath}${File.separator}${IMEI_FILE_NAME}"
                val file = File(path)
                if (!file.exists()) {
                    return ""
                }
                return file.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached when storage is unmounted or reading threw, so callers get the same empty string
        // as for a missing file.
        return ""
    }
}
