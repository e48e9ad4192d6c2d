/*
 * Shows a loading dialog with a message, and the dialog cannot be cancelled at first. Each show()
 * starts a 10-second timer, and its tick turns on cancelling by outside touch and by back. Back
 * presses always reach the optional ILoadPbBackPressed listener, but they close the dialog only
 * after that tick. dismiss() stops any pending timer.
 */
package com.selvivia.find.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.selvivia.find.R
import com.selvivia.find.utils.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class LoadProgressDialog(context: Context, var msg: String? = null) : BaseDialog(context) {

    private var timerDisposable: Disposable? = null

    /**
     * Seconds to wait before the dialog may be cancelled.
     */
    private val limit = 10L
    private var isCanBack = false
    private val TAG = "LoadProgressDialog"

    lateinit var tipTextView: TextView
    fun setLoadPbBackPressed(back: ILoadPbBackPressed) {
        this.mLoadPbBackPressed = back
    }

    private var mLoadPbBackPressed: ILoadPbBackPressed? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading_layout)
        setCanceledOnTouchOutside(false)
        tipTextView = findViewById(R.id.tipTextView)
        // A null or empty msg falls back to the default loading text.
        if (TextUtils.isEmpty(msg)) {
            tipTextView.text = "加载中，请稍后..."
        } else {
            tipTextView.text = msg
        }
        if (window != null) {
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            window!!.setDimAmount(0.0f)
        }
    }

    override fun show() {
        super.show()
        isCanBack = false
        setCanceledOnTouchOutside(false)
        // 计时结束后允许取消
        if (timerDisposable != null) {
            // Disposing the previous timer makes a repeated show() restart the 10-second wait
            // instead of running two timers at once.
            timerDisposable!!.dispose()
        }
        timerDisposable = Observable.timer(limit, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ aLong ->
                LogUtils.i(TAG, "五秒后，可取消")
                // show() locks outside touch and back (isCanBack) again until the next tick.
                setCanceledOnTouchOutside(true)
                setCancelable(true)
                isCanBack = true
            }) { throwable: Throwable ->
                LogUtils.i(
                    TAG,
                    "五秒异常，" + throwable.message
                )
            }
    }

    override fun dismiss() {
        super.dismiss()
        LogUtils.i(TAG, "dismiss 取消")
        // Stops a pending tick so it cannot turn cancelling back on for a closed dialog.
        if (timerDisposable != null) {
            timerDisposable!!.dispose()
        }
    }

    /**
     * super.onBackPressed() is not called, so back does not cancel the dialog by default. The
     * listener runs on every press, and the dialog closes only once isCanBack is true.
     */
    override fun onBackPressed() {
        LogUtils.i(TAG, "onBackPressed isCanBack=$isCanBack")
        if (mLoadPbBackPressed != null) {
            mLoadPbBackPressed!!.onBackPressed()
        }
        if (isCanBack) {
            dismiss()
        }
    }
}
