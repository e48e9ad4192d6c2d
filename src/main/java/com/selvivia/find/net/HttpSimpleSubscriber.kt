/*
 * Base Observer that turns RxJava callbacks into onSuccess, onFailure and onFinish hooks for
 * subclasses. onSubscribe keeps the disposable so callers can dispose or register it. Each onNext
 * goes to onSuccess, and an exception thrown there is reported through onFailure instead of
 * propagating. Errors end with onFailure then onFinish; completion ends with onFinish alone.
 */
package com.selvivia.find.net

import com.selvivia.find.utils.LogUtils

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class HttpSimpleSubscriber<T> : Observer<T> {
    companion object {
        private const val TAG = "HttpSimpleSubscriber"
    }

    var mDisposable: Disposable? = null //可用于取消订阅关系 Disposable.dispose()

    /**
     * 当调用subscribe方法时(开启订阅)，此回调用于切断订阅关系使用
     * @param d 返回切断订阅关系的对象
     */
    override fun onSubscribe(d: Disposable) {
        this.mDisposable = d
    }

    /**
     * 数据处理成功
     * @param t 返回泛型的实体类
     */
    override fun onNext(t: T) {
        try {
            this.onSuccess(t)
        } catch (e: Exception) {
            // A message-less exception yields an empty string, and the stream is not cancelled
            // here.
            this.onFailure(HttpStatus.ERROR, e.message ?: "")
        }
    }

    abstract fun onSuccess(retData: T)

    /**
     * 网络请求出错时，回调
     * @param t 返回异常错误类
     */
    override fun onError(t: Throwable) {
        var errorMsg = t.message ?: "请求失败，请稍后再试..."
        // Known network exceptions replace the raw text, e.g. SocketTimeoutException gives the
        // timeout message; anything else keeps t.message or the default.
        when (t) {
            is UnknownHostException -> errorMsg = "网络连接失败，请检查网络..."
            is SocketTimeoutException -> errorMsg = "网络连接超时，请稍后再试..."
            is ConnectException -> errorMsg = "网络连接失败，请稍后再试..."
        }
        try {
            LogUtils.i(TAG, "errorMsg: ${t.message}")
            onFailure(HttpStatus.ERROR, errorMsg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Kept in its own try so onFinish still runs even if onFailure throws.
        try {
            onFinish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun onFailure(errorCode: Int, msg: String) {}

    open fun onFinish() {}

    override fun onComplete() {
        this.onFinish()
    }
}
