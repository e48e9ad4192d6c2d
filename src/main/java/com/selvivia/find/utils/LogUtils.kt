package com.selvivia.find.utils

/**
 * Holds only static helpers, because the private constructor blocks instances.
 */
class LogUtils private constructor() {
    companion object {
        fun e(tag: String?, msg: String?) {
        }

        fun i(tag: String?, msg: String?) {
        }

        fun showMsg(tag: String?, msg: String?) {
        }
    }
}
