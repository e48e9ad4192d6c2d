/*
 * Loads a full-screen video ad through the inherited mTTAdNative and plays it as soon as it
 * arrives. loadAd shows progress, builds a portrait request and, on load, closes progress, stores
 * the ad, attaches a listener that logs playback events and toasts on close, completion and skip,
 * then calls showVideo. showVideo plays the stored ad and clears the field, so each load gives one
 * playback.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.selvivia.find.utils.LogUtils

class FullScreenVideoAdTool(activity: Activity) : AdBaseTool(activity) {

    /**
     * Non-null only between onFullScreenVideoAdLoad and the showVideo call that follows it.
     */
    private var mttFullVideoAd: TTFullScreenVideoAd? = null

    /**
     * The request is asynchronous, so this returns before any callback and playback starts from
     * the load callback. The 1080x1920 accepted size is 9:16, which matches the vertical
     * orientation.
     */
    fun loadAd(codeId: String) {
        // The dialog is closed only by onError or onFullScreenVideoAdLoad. If mTTAdNative
        // gives null, ?. skips the request, so neither callback runs.
        showPb();
        //创建全屏广告请求参数AdSlot
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920) //根据广告平台选择的尺寸，传入同比例尺寸
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
            .build()

        //请求广告，调用全屏视频广告异步请求接口，加载到广告后进行展示
        mTTAdNative?.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {
                    dismissPb()
                    showToast(message)
                    LogUtils.i(TAG, "loadFullScreenVideoAd onError code=$code message=$message")
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                    dismissPb()
                    LogUtils.i(TAG, "loadFullScreenVideoAd onFullScreenVideoAdLoad ad=$ad")
                    // Stored before showVideo runs, because showVideo reads this field and refuses
                    // to play when it is null.
                    mttFullVideoAd = ad
                    //设置广告互动监听回调
                    mttFullVideoAd?.setFullScreenVideoAdInteractionListener(object :
                        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            LogUtils.i(TAG, "FullScreenVideoAdInteractionListener onAdShow")
                        }

                        override fun onAdVideoBarClick() {
                            LogUtils.i(TAG, "FullScreenVideoAdInteractionListener onAdVideoBarClick")
                        }

                        override fun onAdClose() {
                            showToast("FullVideoAd close")
                            LogUtils.i(TAG, "FullScreenVideoAdInteractionListener onAdClose")
                        }

                        override fun onVideoComplete() {
                            showToast("FullVideoAd complete")
                            LogUtils.i(TAG, "FullScreenVideoAdInteractionListener onVideoComplete")
                        }

                        override fun onSkippedVideo() {
                            showToast("FullVideoAd skipped")
                            LogUtils.i(TAG, "FullScreenVideoAdInteractionListener onSkippedVideo")
                        }

                    })

                    showVideo()
                }

                override fun onFullScreenVideoCached() {
                    LogUtils.i(TAG, "loadFullScreenVideoAd onFullScreenVideoCached")
                }
            })
    }

    //播放全屏视频，播放后清空已加载的广告
    fun showVideo() {
        // Reached when a load has not yet completed, or when a second call comes after the field
        // was already cleared.
        if (mttFullVideoAd == null) {
            showToast("视频未加载完毕~")
            return
        }

        mttFullVideoAd?.showFullScreenVideoAd(
            activity,
            TTAdConstant.RitScenes.GAME_GIFT_BONUS,
            null
        )
        // Cleared after the show call, so a repeated showVideo cannot replay the same ad object.
        mttFullVideoAd = null
    }
}
