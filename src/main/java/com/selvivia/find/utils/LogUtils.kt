/*
 * Thin wrappers over android.util.Log that replace a null message with an empty string; the
 * private constructor leaves only the companion functions.
 */
package com.selvivia.find.utils

import android.util.Log

class LogUtils private constructor() {
    companion object {
        fun e(tag: String?, msg: String?) {
            Log.e(tag, msg ?: "")
        }

        fun i(tag: String?, msg: String?) {
            Log.i(tag, msg ?: "")
        }

        fun showMsg(tag: String?, msg: String?) {
            Log.d(tag, msg ?: "")
        }
    }
}
