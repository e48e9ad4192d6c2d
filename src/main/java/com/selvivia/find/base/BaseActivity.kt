/*
 * Base activity that sets the layout from getLayoutResId, registers itself with AppManager,
 * creates the subscription container, then runs initView and initData in that order; onDestroy
 * clears every subscription added through addDisposable or launch.
 */
package com.selvivia.find.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.selvivia.find.utils.ToastLib

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mCompositeDisposable: CompositeDisposable

    lateinit var mActivity: BaseActivity

    /**
     * Throws if called before onCreate, since the container is lateinit.
     */
    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    /**
     * If block throws, the exception is printed and nothing is added.
     */
    fun launch(block: () -> Disposable) {
        try {
            mCompositeDisposable.add(block.invoke())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        setContentView(getLayoutResId())
        AppManager.getInstance().addActivity(this)
        // Must precede initView and initData, which may add subscriptions.
        mCompositeDisposable = CompositeDisposable()
        initView()
        initData()
    }

    protected fun startActivity(cls: Class<*>) {
        startActivity(Intent(mActivity, cls))
    }

    protected fun showToast(msg: String?) {
        ToastLib.showToast(msg)
    }

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onDestroy() {
        mCompositeDisposable.clear()
        super.onDestroy()
    }
}
