/*
 * Base fragment that records its host activity in onAttach, then in onCreateView creates a fresh
 * subscription container and inflates getLayoutId without attaching it to the parent;
 * onDestroyView clears those subscriptions, so each view lifetime gets its own set.
 */
package com.selvivia.find.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selvivia.find.utils.ToastLib

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {

    lateinit var mCompositeDisposable: CompositeDisposable

    open lateinit var mFragment: Fragment

    open lateinit var mActivity: BaseActivity

    /**
     * Unlike the activity version, exceptions from block reach the caller.
     */
    fun launch(block: () -> Disposable) {
        mCompositeDisposable.add(block.invoke())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host is not a BaseActivity.
        this.mActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.mFragment = this
        this.mCompositeDisposable = CompositeDisposable()
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroyView() {
        mCompositeDisposable.clear()
        super.onDestroyView()
    }

    open fun showToast(msg: String?) {
        ToastLib.showToast(msg)
    }

    abstract fun getLayoutId(): Int
}
