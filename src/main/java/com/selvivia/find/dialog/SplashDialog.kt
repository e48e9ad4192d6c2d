/*
 * Shows a full-screen splash ad popup that closes itself after a countdown. onCreate hides the
 * skip label, starts loading the ad into adRl and starts a fallback timer. When the ad reports it
 * was shown, daojishi() replaces that timer with a one-second countdown on the label. Both timers
 * go into mCompositeDisposable, and tapping the label also dismisses.
 */
package com.selvivia.find.dialog

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.selvivia.find.R
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.utils.LogUtils
import com.lxj.xpopup.impl.FullScreenPopupView

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.cocos2dx.javascript.AppClient

class SplashDialog(val activity: Activity, val adId: String) :
    FullScreenPopupView(activity) {

    /**
     * Created in onCreate, so addDisposable must not be called before onCreate runs.
     */
    lateinit var mCompositeDisposable: CompositeDisposable
    /**
     * Seconds left. Both timers share it, so the ad countdown starts from whatever the fallback
     * timer has left.
     */
    private var delayTime = 5L
    private var jumpDisposable: Disposable? = null
    private var isDestory = false
    /**
     * Set once the ad countdown starts, so the fallback timer no longer dismisses.
     */
    private var isDaojishiTime = false
    private var canJumpImmediately = false
    private var allowJump = false
    internal val AD_TAG = "---开屏---"
    internal lateinit var adRl: RelativeLayout
    private lateinit var adDaojishiTv: TextView


    fun addDisposable(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.act_splash
    }

    override fun onCreate() {
        super.onCreate()
        mCompositeDisposable = CompositeDisposable()
        adRl = findViewById(R.id.adRl)
        adDaojishiTv = findViewById(R.id.adDaojishiTv)
        adDaojishiTv.visibility = View.GONE
        adDaojishiTv.setOnClickListener {
            dismiss()
        }

        fetchCsj(adId)
        jumpAfterTime()
    }

    /**
     * Example: if the ad shows 6 s in, the fallback has already lowered delayTime from 5 to 4. The
     * label then reads "4s | 跳过", then 3, 2 and 1, and the dialog closes on the fourth tick.
     */
    internal fun daojishi() {
        isDaojishiTime = true
        // Disposing the fallback timer first leaves the countdown as the only timer that closes
        // the dialog.
        if (jumpDisposable != null) {
            jumpDisposable!!.dispose()
        }
        adDaojishiTv.visibility = View.VISIBLE
        adDaojishiTv.text = "${delayTime}s | 跳过"
        jumpDisposable =
            Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    --delayTime
                    if (delayTime > 0) {
                        adDaojishiTv.text = "${delayTime}s | 跳过"
                    } else {
                        dismiss()
                    }
                }, {
                    // An error from the timer closes the dialog instead of leaving it open.
                    dismiss()
                })
        addDisposable(jumpDisposable!!)
    }

    /** Closing stops both timers. */
    override fun onDismiss() {
        super.onDismiss()
        mCompositeDisposable.clear()
    }

    /**
     * Fallback close for when no ad countdown begins. Ticks come every delayTime seconds and each
     * lowers delayTime by one, so from 5 it reaches 0 on the fifth tick, about 25 s in.
     */
    private fun jumpAfterTime() {
        jumpDisposable =
            Observable.interval(delayTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    --delayTime

                    if (delayTime <= 0) {
                        if (!isDaojishiTime) {
                            dismiss()
                        }
                    }
                }, {
                    dismiss()
                })
        if (jumpDisposable != null) {
            addDisposable(jumpDisposable!!)
        }
    }


    private fun fetchCsj(adId: String) {

        // Requests a splash ad for adId with deep links allowed and a 1080x1920 image size.
        val adSlot = AdSlot.Builder()
            .setCodeId(adId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .build()

        val ttAdNative = TTAdManagerHolder.get().createAdNative(activity)
        // The last argument, 3000, is handed to the SDK as the load timeout.
        ttAdNative.loadSplashAd(
            adSlot,
            object : TTAdNative.SplashAdListener {
                // Errors and timeouts are only logged, and the fallback timer still closes the
                // dialog.
                override fun onError(code: Int, message: String) {
                    LogUtils.i(AD_TAG, "onError code= $code, msg= $message")
                }

                override fun onTimeout() {
                    LogUtils.i(AD_TAG, "开屏广告加载超时")
                }

                override fun onSplashAdLoad(ad: TTSplashAd?) {
                    LogUtils.i(AD_TAG, "开屏广告请求成功")
                    // A null ad leaves closing to the fallback timer.
                    if (ad == null) {
                        return
                    }
                    //获取SplashView
                    val splashView = ad.splashView
                    //把SplashView 添加到ViewGroup中
                    adRl.removeAllViews()
                    // The removeAllViews call just before this keeps adRl holding only this ad's
                    // view.
                    adRl.addView(splashView)

                    //设置不对开屏页面进行时间倒计时
                    ad.setNotAllowSdkCountdown()

                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                            LogUtils.i(AD_TAG, "onAdClicked")
                            // Each click is sent to AppClient.onEvent with a fixed id and label.
                            AppClient.onEvent("ad-kaiping", "开屏")
                        }

                        override fun onAdShow(view: View, type: Int) {
                            LogUtils.i(AD_TAG, "onAdShow")
                            // The dialog's own countdown starts only when the ad is actually
                            // shown.
                            daojishi()
                        }

                        override fun onAdSkip() {
                            LogUtils.i(AD_TAG, "onAdSkip")
                        }

                        override fun onAdTimeOver() {
                            LogUtils.i(AD_TAG, "onAdTimeOver")
                        }
                    })

                }

            }, 3000
        )
    }
}
