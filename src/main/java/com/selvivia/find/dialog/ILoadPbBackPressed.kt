/*
 * LoadProgressDialog calls this on every back press, before deciding whether to dismiss.
 */
package com.selvivia.find.dialog

interface ILoadPbBackPressed {
    fun onBackPressed()
}
