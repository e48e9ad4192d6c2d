/*
 * Callback interface with a failure hook and an integer progress report.
 */
package com.selvivia.find.utils

interface DownloadCallBack {
    fun onError()
    fun progress(progress: Int)
}
