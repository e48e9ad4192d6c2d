/*
 * Shows a startup splash screen that asks for runtime permissions, then displays either a
 * full-screen video ad or a splash ad before opening AppActivity. Once permissions are granted,
 * initAd arms a fallback timer and picks an ad. An ad that starts showing cancels that timer,
 * through daojishi or onADShow. After that, the visible countdown, the skip text, the video close
 * or error callback, or a later resume triggers the jump. Every jump path checks allowJump and
 * isAlreadyJump, so AppActivity starts at most once. The ad configuration is fetched on a
 * background thread, separately from this flow.
 */
package com.selvivia.find.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.selvivia.find.MyApp
import com.selvivia.find.R
import com.selvivia.find.base.BaseActivity
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.net.RetrofitFactory
import com.selvivia.find.utils.LogUtils
import com.selvivia.find.utils.SpUtils
import com.selvivia.find.utils.ad.AdUtils
import com.selvivia.find.utils.ad.AdVideoCallBack
import com.selvivia.find.utils.ad.CsjFullScreenVideoAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.cocos2dx.javascript.AppActivity
import org.cocos2dx.javascript.AppClient

class SplashActivity : BaseActivity() {
    private val TAG = "---开屏---"

    internal val AD_TAG: String = TAG
    /**
     * Seconds used both by the fallback timer's period and by the visible countdown, which
     * decrements this same field.
     */
    private var delayTime = 5L
    /**
     * Holds whichever timer is current. daojishi replaces the fallback timer with the countdown,
     * and onPause disposes whichever one is held.
     */
    private var jumpDisposable: Disposable? = null
    internal lateinit var adRl: RelativeLayout
    private lateinit var adDaojishiTv: TextView
    private var allowJump = false
    private var isAlreadyJump = false
    /**
     * Starts false, so the first onResume only sets it. Every later onResume, such as after
     * onPause stopped the timer, tries to jump at once.
     */
    private var canJumpImmediately = false//是否可以立即跳转（判断依据：从后台切换到前台）
    private var isDaojishiTime = false
    private var isDestory = false
    private var isHasPermission = false
    private var isHotSplash = false

    private var splashAD: SplashAD? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this activity is not the root of its task, it closes immediately and loads neither
        // the configuration nor any ad.
        if (!isTaskRoot) { //判断该Activity是不是任务空间的源Activity
            finish()
            return
        }
        // For a hot splash, the configuration is fetched only when MyApp.gdtAdInfo is still null.
        // A cold start always fetches it.
        isHotSplash = intent.getBooleanExtra("isHotSplash", false)
        if (isHotSplash) {
            if (MyApp.gdtAdInfo == null) {
                fetchAdConfig()
            }
        } else {
            fetchAdConfig()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.act_splash
    }

    override fun initView() {
        adRl = findViewById(R.id.adRl)
        adDaojishiTv = findViewById(R.id.adDaojishiTv)
        adDaojishiTv.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // The first resume after onCreate skips this. A resume after a pause jumps directly,
        // because onPause disposed the timer that would otherwise have jumped.
        if (canJumpImmediately) {
            jumpWhenCanClick()
        }
        canJumpImmediately = true
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        if (null != jumpDisposable) {
            jumpDisposable!!.dispose()
        }
        MobclickAgent.onPause(this)
    }

    /**
     * The empty override swallows the back key, so the splash can only be left through one of the
     * jump paths or the permission dialog.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        isDestory = true
    }

    private fun jumpWhenCanClick() {
        // Needs both a return to the foreground and granted permissions, and no jump yet. Otherwise
        // it only records that a later resume may jump.
        if (canJumpImmediately && allowJump && !isAlreadyJump) {
            isAlreadyJump = true
            startActivity(AppActivity::class.java)
            finish()
            isDestory = true
        } else {
            canJumpImmediately = true
        }
    }

    override fun initData() {
    // All four permissions must be granted before any ad loads. Until then allowJump stays false,
    // so every jump path does nothing.
    AndPermission.with(mActivity)
        .runtime()
        .permission(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION

        )
        .onGranted(object : Action<MutableList<String>> {
            override fun onAction(permissions: MutableList<String>?) {
                isHasPermission = true
                MyApp.initTtAdSDK()
                initAd()
            }
        })
        .onDenied(object : Action<MutableList<String>> {
            override fun onAction(permissions: MutableList<String>?) {
                // Both buttons finish the activity. "去设置" first opens the app's permission
                // settings with request code 1.
                AlertDialog.Builder(mActivity)
                    .setTitle("温馨提示").setMessage("需要开启相关权限")
                    .setNegativeButton("去设置", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        AndPermission.with(mActivity)
                            .runtime()
                            .setting()
                            .start(1)
                        finish()
                    })
                    .setPositiveButton("退出", DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        finish()
                    }).create()
                    .show()
            }
        })
        .start();
}

    private fun initAd() {
        // This is the only place that sets allowJump, which opens all jump paths. It must come
        // before the timer and ads that may call jumpMainOrLogin.
        allowJump = true
        adDaojishiTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The skip text cancels the current timer and jumps at once. This works only while
                // the text is visible, which happens once daojishi runs.
                jumpDisposable?.dispose()
                jumpMainOrLogin()
            }
        })
        jumpAfterTime()
        addAd()
    }

    private fun addAd() {
        // With no video configuration, or when the roll misses, the static splash ad is used. If
        // getRandomAdId returns null, nothing loads and the fallback timer does the jump.
        var splashVideoAd = AdUtils.getSplashVideoAd()
        if (splashVideoAd == null) {
            loadStaticAd()
        } else {
            val nextInt = Random.nextInt(100)
            // Random.nextInt(100) yields 0..99, so gaiLv = 30 matches 30 values (30%), gaiLv = 0
            // never picks video, and 100 or more always does.
            if (nextInt < splashVideoAd.gaiLv) {
                val randomAdId = splashVideoAd.getRandomAdId()
                randomAdId?.let {
                    loadVideoAd(it)
                }
            } else {
                loadStaticAd()
            }
        }
    }

    private fun loadVideoAd(adId: String) {
        // When the CSJ ad cannot be loaded, this returns without showing anything, and the
        // fallback timer from jumpAfterTime still jumps.
        if (!TTAdManagerHolder.isCanLoadCsjAd()) return

        CsjFullScreenVideoAd(mActivity, object : AdVideoCallBack {
            override fun onADLoad() {
            }

            override fun onADClick() {
                LogUtils.showMsg(TAG, "ad click")
                AppClient.onEvent("ad-quanping", "全屏视频广告点击")
            }

            override fun onADClose() {
                jumpMainOrLogin()
            }

            override fun onError() {
                jumpMainOrLogin()
            }

            override fun onADShow() {
                // Showing the video cancels the fallback timer. From then on, only onADClose,
                // onError or a later resume leaves the splash.
                jumpDisposable?.dispose()
            }

            override fun onVideoComplete() {
            }

            override fun onSkippedVideo() {
                AppClient.onEvent("ad-quanping-no", "全屏视频广告点击跳过")
            }
        }).loadFullscreenVideo(adId)
    }

    /**
     * 加载静态广告（开屏广告）
     */
    private fun loadStaticAd() {
        var splashAd = AdUtils.getSplashAd()
        splashAd?.let {
            val randomAdId = it.getRandomAdId()
            if (!TextUtils.isEmpty(randomAdId)) {
                try {
                    // A configuration whose name contains "tou" goes to fetchCsj. Any other name
                    // uses loadGdt, but only while MyApp.gdtAdInfo is set. Otherwise nothing
                    // loads.
                    if (it.name.contains("tou")) {
                        fetchCsj(randomAdId!!)
                    } else {
                        MyApp.gdtAdInfo?.let { ad ->
                            loadGdt(ad.appid, randomAdId!!)
                        }
                    }
                } catch (e: Exception) {
                    // A failure here only prints the trace. The fallback timer still jumps after
                    // delayTime seconds.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun jumpMainOrLogin() {
        // Both jump paths check isAlreadyJump, so whichever of the timer, countdown, skip, close
        // or error comes first starts AppActivity. Every later call returns here without doing
        // anything.
        if (!isAlreadyJump && allowJump) {
            isAlreadyJump = true
            val intent = Intent(mActivity, AppActivity::class.java)
            // With FLAG_ACTIVITY_CLEAR_TOP, an existing AppActivity in the task is reused, and the
            // activities above it are cleared.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            isDestory = true
        }
    }

    internal fun daojishi() {
        // Setting this flag makes the fallback timer's onError branch do nothing from now on.
        isDaojishiTime = true
        if (jumpDisposable != null) {
            // Disposing here cancels the fallback timer from jumpAfterTime. After this, only the
            // countdown or the skip text drives the jump.
            jumpDisposable!!.dispose()
        }
        adDaojishiTv.visibility = View.VISIBLE
        adDaojishiTv.text = delayTime.toString() + "s | 跳过"
        jumpDisposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // With the default of 5, the text shows 5s, then 4s through 1s on each second. The
                // fifth tick brings delayTime to 0 and calls jumpMainOrLogin.
                delayTime--
                if (delayTime > 0) {
                    adDaojishiTv.text = delayTime.toString() + "s | 跳过"
                } else {
                    jumpMainOrLogin()
                }
            }, {})
    }

    private fun jumpAfterTime() {
        // Fallback jump after delayTime seconds (5 by default) if no ad shows or an ad fails, on the
        // main thread like every other jump; later emissions are ignored by the isAlreadyJump guard.
        val jumpObservable = Observable.interval(delayTime, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
        jumpDisposable = jumpObservable.subscribeBy(onError = {
            if (!isDaojishiTime) {
                jumpMainOrLogin()
            }
        },
                onNext = {
                    jumpMainOrLogin()
                })
        if (jumpDisposable != null) {
            // Also registered through addDisposable. That reference stays the fallback timer even
            // after daojishi puts the countdown in jumpDisposable.
            addDisposable(jumpDisposable!!)
        }
    }


    /**
     * 加载穿山甲的开屏广告
     */
    private fun fetchCsj(adId: String) {
        TTAdManagerHolder.get().createAdNative(mActivity)
                .loadSplashAd(AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build(),
                        object : TTAdNative.SplashAdListener {
                            override fun onError(code: Int, message: String) {
                                // Load errors and timeouts only log. The fallback timer from
                                // jumpAfterTime still jumps.
                                LogUtils.i(AD_TAG, "onError code= $code, msg= $message")
                            }

                            override fun onTimeout() {
                                LogUtils.i(AD_TAG, "开屏广告加载超时")
                            }

                            override fun onSplashAdLoad(ad: TTSplashAd?) {
                                LogUtils.i(AD_TAG, "开屏广告请求成功")
                                if (ad == null) {
                                    return
                                }
                                //获取SplashView
                                val splashView = ad.splashView
                                //把SplashView 添加到ViewGroup中
                                adRl.removeAllViews()
                                adRl.addView(splashView)
                                // The SDK's own countdown is turned off, so onAdShow starts
                                // daojishi, which drives the jump. onAdSkip and onAdTimeOver only
                                // log.
                                ad.setNotAllowSdkCountdown()
                                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
                                    override fun onAdClicked(view: View, type: Int) {
                                        LogUtils.i(AD_TAG, "onAdClicked")
                                        AppClient.onEvent("ad-kaiping", "开屏")
                                    }

                                    override fun onAdShow(view: View, type: Int) {
                                        LogUtils.i(AD_TAG, "onAdShow")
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
                        }, 3000)
    }

    private fun loadGdt(appid: String, adId: String) {
        // adDaojishiTv is handed to the SDK as the skip view. onADDismissed and onNoAD only log,
        // leaving the jump to daojishi or the fallback timer.
        splashAD = SplashAD(mActivity, adDaojishiTv, appid, adId, object : SplashADListener {
            override fun onADDismissed() {
                Log.i(TAG, "onADDismissed")
            }

            override fun onNoAD(adError: AdError) {
                Log.i(TAG, "onNoAD")
            }

            override fun onADPresent() {
                Log.i(TAG, "onADPresent")
                daojishi()
            }

            override fun onADClicked() {
                Log.i(TAG, "onADClicked")
                AppClient.onEvent("ad-kaiping", "开屏")
            }

            override fun onADTick(millisUntilFinished: Long) {
                Log.i(TAG, "onADTick")
            }

            override fun onADExposure() {
                Log.i(TAG, "onADExposure")
            }

        }, 0)
        // The splash ad is fetched and rendered into adRl, the same container used by fetchCsj.
        splashAD!!.fetchAndShowIn(adRl)
    }

    private fun fetchAdConfig() {
        AppClient.onEvent("adinfo", "获取广告配置")
        // There is no observeOn, so the success handler runs on the io thread. It only stores the
        // platform and ad information and never touches views.
        RetrofitFactory.instance().commonApi().getAdConfig("com.selvivia.find")
                .subscribeOn(Schedulers.io())
                .subscribe({
                    AppClient.onEvent("adinfo-ok", "获取广告配置成功")
                    SpUtils.saveAdPlatformInfo(it.data.platform)
                    SpUtils.saveAdInfo(it.data.adInfo)
                    LogUtils.showMsg(TAG, "resp: ${it.toString()}")
                    // If permissions were granted before this response arrived, the SDK is
                    // initialised again here, after the new configuration has been saved.
                    if (isHasPermission) {
                        MyApp.initTtAdSDK()
                    }
                }, Throwable::printStackTrace)
    }
}
