/*
 * Subscriber that shows a loading dialog from onSubscribe and dismisses it when the stream
 * completes or fails. The dialog is built at construction from the given context and message.
 */
package com.selvivia.find.net

import android.content.Context

import com.selvivia.find.dialog.LoadProgressDialog

import io.reactivex.disposables.Disposable

abstract class ProgressSubscriber<T>(context: Context, msg: String = "加载中，请稍后...") : HttpSimpleSubscriber<T>() {

    private var timerDisposable: Disposable? = null
    private var mLoadProgressDialog: LoadProgressDialog = LoadProgressDialog(context, msg)

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        showProgressDialog()
    }

    /**
     * Does not call super; it dismisses the dialog first, then calls onFinish itself.
     */
    override fun onComplete() {
        dismissProgressDialog()
        onFinish()
    }

    override fun onError(t: Throwable) {
        dismissProgressDialog()
        super.onError(t)
    }

    private fun showProgressDialog() {
        mLoadProgressDialog.show()
    }

    /**
     * Exceptions while dismissing are printed and swallowed, so onFinish or the error handling
     * still runs.
     */
    private fun dismissProgressDialog() {
        try {
            timerDisposable?.dispose()
            mLoadProgressDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
