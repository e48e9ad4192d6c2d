/*
 * Requests one feed-style express ad and shows it in a ViewGroup owned by the caller; release()
 * tears it down. loadAd builds the slot and loads through a TTAdNative created in init. The first
 * returned ad is stored in mTTAd, bound through bindAdListener, and then rendered. onRenderSuccess
 * adds the view only while isShowAd is true and adRl is non-null. Every use of adRl checks it
 * first, so callbacks that arrive after release() add nothing. Once release() runs, this instance
 * shows no further ads, because isShowAd is never set back to true.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.utils.LogUtils
import com.selvivia.find.utils.PublicUtils

import org.cocos2dx.javascript.AppClient

class CsjFeedBigAd
/**
 * @param activity   作为dislike dialog的容器
 * @param adRl   广告的容器
 */
    (
    val activity: Activity,//传入的Activity
    var adRl: ViewGroup?
) {
    private var mTTAd: TTNativeExpressAd? = null//当前广告数据
    private val mTTAdNative: TTAdNative
    private var isShowAd = true

    /**
     * 请求模板广告
     *
     * @param adId 信息数据的广告id
     */
    fun loadAd(adId: String) {
        // The accepted width is the screen width minus dip2px(activity, 40f), passed through
        // px2dp. The height argument is 0.
        val adSlot = AdSlot.Builder().setCodeId(adId) //广告位id
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量为1
            .setExpressViewAcceptedSize(
                PublicUtils.px2dp(
                    activity,
                    (PublicUtils.getScreenWidth(activity) - PublicUtils.dip2px(activity, 40f)) * 1.0f
                ) * 1.0f, 0.0f
            ) //期望模板广告view的size,单位dp
            .setImageAcceptedSize(640, 320)
            .build()
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.i(TAG, "onError code=$code, message=$message")
                // On error, the container is emptied only if it is still attached, meaning
                // release() has not run.
                if (adRl != null) {
                    adRl!!.removeAllViews()
                }
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty list returns without touching the container or mTTAd.
                if (ads.size == 0) {
                    return
                }
                if (adRl != null) {
                    // The container is cleared at load time as well as at render time, so the
                    // previous ad is gone before the new one renders.
                    adRl!!.removeAllViews()
                }
                // Only the latest ad is kept here, and release() destroys whichever ad is stored
                // at that moment.
                mTTAd = ads[0]
                bindAdListener(ads[0])
                ads[0].render()
            }
        })
    }

    /**
     * 设置广告的交互监听回调
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.i(TAG, "onAdClicked")
                AppClient.onEvent("ad-datu" ,"过关大图")
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.i(TAG, "onAdShow")
            }

            //渲染失败回调
            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.i(TAG, "onRenderFail")
            }

            //渲染成功回调
            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                LogUtils.i(TAG, "onRenderSuccess")
                //返回view的宽高 单位 px
                if (isShowAd) {
                    if (adRl != null) {
                        adRl!!.removeAllViews()
                    }
                    adRl?.addView(view)
                }
            }
        })
        //dislike设置
        bindDislike(ad, false)
    }

    /**
     * 设置广告的不喜欢
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                //用户选择不喜欢原因后，移除广告展示
                if (adRl != null) {
                    adRl!!.removeAllViews()
                }
            }

            // Cancelling the dislike UI leaves the ad on screen.
            override fun onCancel() {}
        })
    }

    fun release() {
        // Destroys the loaded ad. Clearing adRl turns every later removeAllViews call into a no-op.
        // isShowAd separately blocks adding a rendered view.
        mTTAd?.destroy()
        adRl = null
        isShowAd = false
    }

    // Declared after the other members, but only read inside methods and callbacks, which run
    // after construction.
    private val TAG = "---CsjFeedBigAd---"

    // mTTAdNative is a val with no initializer, so it must be assigned here. loadAd depends on it.
    init {
        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity)
    }
}
