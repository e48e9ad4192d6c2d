/*
 * Sets up the application: it initializes libraries, downloads the ad configuration when none is
 * stored yet, and watches activity lifecycles. The companion object keeps the app instance, which
 * onCreate assigns. It also turns the stored platform list into a one-time ad SDK setup and a
 * saved "gdt" entry. The lifecycle callbacks count started activities to spot when the app goes to
 * the background and when it comes back. They post a KaipingAdEvent when the game activity returns
 * after a long enough gap. The ad price config is loaded lazily from SpUtils and cached in memory.
 */
package com.selvivia.find

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import com.hjq.toast.ToastUtils
import com.selvivia.find.bean.AdPriceConfigBean
import com.selvivia.find.event.KaipingAdEvent
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.net.RetrofitFactory
import com.selvivia.find.utils.LogUtils
import com.selvivia.find.utils.SpUtils
import com.selvivia.find.utils.Utils
import com.selvivia.find.utils.ad.AdUtils
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyApp : Application(), Application.ActivityLifecycleCallbacks {

    companion object {
        lateinit var instance: MyApp
        /**
         * Guards TTAdManagerHolder.init so that later calls to initTtAdSDK do not set up the SDK
         * again.
         */
        private var isCsjInited = false

        var gdtAdInfo: AdPlatformInfo? = null

        /**
         * Reads instance, so it must run after onCreate has assigned it; any exception is only
         * printed and the remaining entries are skipped.
         */
        fun initTtAdSDK() {
            try {
                val info = AdUtils.getAdPlatformList()
                for (i in info) {
                    // The "tou" test runs first, so a name containing both "tou" and "gdt" is
                    // treated as "tou"; an empty appid leaves the flag false, so a later entry or
                    // call can still try.
                    if (i.name.contains("tou")) {
                        if (!isCsjInited) {
                            if (!TextUtils.isEmpty(i.appid)) {
                                TTAdManagerHolder.init(instance, i.appid)
                                isCsjInited = true
                            }
                        }
                    } else if (i.name.contains("gdt")) {
                        // When several names contain "gdt", the last one in the list is kept.
                        gdtAdInfo = i
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns an empty string until initTtAdSDK has stored a "gdt" entry.
         */
        fun getGdtAppId(): String {
            return if (gdtAdInfo == null) {
                ""
            } else {
                gdtAdInfo!!.appid
            }
        }
    }

    private val TAG = "---ActivityLifecycleCallbacks---"

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because Utils.init and later initTtAdSDK calls read it.
        instance = this
        initLib()
        Utils.init(instance)

        fetchAdInfos()

        registerActivityLifecycleCallbacks(this)
    }

    private fun fetchAdInfos() {
        var adList = AdUtils.getAdPlatformList()
        // The network fetch happens only when no platform list is stored, so a saved list is never
        // refreshed here.
        if (adList.isNullOrEmpty()) {
            RetrofitFactory.instance().commonApi().getAdConfig("com.selvivia.find")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The response is only written to storage, and nothing re-runs initTtAdSDK
                    // afterwards.
                    SpUtils.saveAdPlatformInfo(it.data.platform)
                    SpUtils.saveAdInfo(it.data.adInfo)
                    LogUtils.showMsg("---fetchAdInfos---", "resp: " + it.toString())
                }, {
                    it.printStackTrace()
                })
        }
    }

    private fun initLib() {
        ToastUtils.init(this)

        MMKV.initialize(this)

        UMConfigure.init(
            this,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

    }


    /**
     * Time at which the last started activity stopped; because it starts at 0, the first
     * AppActivity start already counts as more than a minute.
     */
    private var lastTime: Long = 0
    /**
     * Number of activities that are started but not yet stopped; 0 means the app is in the
     * background.
     */
    private var countActivity: Int = 0
    private var isBackground: Boolean = false

    override fun onActivityStarted(activity: Activity) {
        LogUtils.i(
            TAG,
            "onActivityStarted: ${activity.javaClass.name}, countActivity=$countActivity, lastTime=${lastTime}, time=${System.currentTimeMillis()}"
        )
        // The count is raised before the check, so a value of 1 means this start brings the app
        // back to the foreground.
        countActivity++
        // Returning to the game screen after more than a minute in background shows the splash ad
        if (countActivity == 1) {
            if ("org.cocos2dx.javascript.AppActivity" == activity.javaClass.name) {
                // For example, if the app stopped at t=1,000,000 and is started again at
                // t=1,070,000, the gap is 70,000 ms, which is more than 60,000 ms, so the event is
                // posted.
                if (System.currentTimeMillis() - lastTime > 1 * 60000) {
                    EventBus.getDefault().post(KaipingAdEvent(1))
                }
            }
        }
        isBackground = false
    }

    override fun onActivityStopped(activity: Activity?) {
        LogUtils.i(
            TAG,
            "onActivityStopped: ${activity?.javaClass?.name}, countActivity=$countActivity, countActivity=$countActivity, lastTime=${lastTime}, time=${System.currentTimeMillis()}"
        )
        // lastTime is stamped only when the count falls below 1, meaning the last visible activity
        // has just stopped.
        countActivity--
        if (countActivity < 1) {
            lastTime = System.currentTimeMillis()
            isBackground = true
        }
    }

    override fun onActivityPaused(activity: Activity?) {
        LogUtils.i(TAG, "onActivityPaused: ${activity?.javaClass?.name}")
    }

    override fun onActivityResumed(activity: Activity?) {
        LogUtils.i(TAG, "onActivityResumed: ${activity?.javaClass?.name}")
    }

    override fun onActivityDestroyed(activity: Activity?) {
        LogUtils.i(TAG, "onActivityDestroyed: ${activity?.javaClass?.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
        LogUtils.i(TAG, "onActivitySaveInstanceState: ${activity?.javaClass?.name}")
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        LogUtils.i(TAG, "onActivityCreated: ${activity?.javaClass?.name}")
    }

    private var adPriceConfigBean: AdPriceConfigBean? = null

    /**
     * If SpUtils also returns null, the value stays unset and storage is read again on the next
     * call.
     */
    fun getAdPriceConfig(): AdPriceConfigBean? {
        if (null == adPriceConfigBean) {
            adPriceConfigBean = SpUtils.getAdPriceConfig()
        }
        return adPriceConfigBean
    }

    /**
     * Changes only the in-memory copy and does not write to SpUtils; passing null makes the next
     * getAdPriceConfig call read storage again.
     */
    fun setAdPriceConfig(configBean: AdPriceConfigBean?) {
        this.adPriceConfigBean = configBean
    }

}
