/*
 * Requests a rewarded video from the ByteDance ad SDK and plays it as soon as it loads. loadAd
 * records the position, shows progress and builds a portrait request with reward settings. On load
 * it closes progress, stores the ad, attaches an interaction listener and a download listener, and
 * calls showVideo, which plays the ad and clears the stored reference. Clicks are reported to
 * AppClient under "ad-" plus the position. Closing the ad calls the optional
 * RewardVideoCompleteBack with that position. mHasShowDownloadActive is state shared only with the
 * download listener.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.selvivia.find.utils.LogUtils
import org.cocos2dx.javascript.AppClient

class RewardVideoAdTool(activity: Activity) : AdBaseTool(activity) {

    /**
     * Holds the loaded ad only from onRewardVideoAdLoad until showVideo clears it after starting
     * playback.
     */
    var mttRewardVideoAd: TTRewardVideoAd? = null
    /**
     * Set to true by the first onDownloadActive and back to false by onIdle.
     */
    var mHasShowDownloadActive = false
    private var adPosition = ""

    /**
     * The listeners created here capture this call's adPosition parameter and callback, not the
     * field. An earlier ad therefore keeps reporting its own position even if loadAd is called
     * again. The reward amount of 3 is only sent in the request, and onRewardVerify below only
     * logs what it receives.
     */
    public fun loadAd(codeId: String, adPosition: String, rewardVideoCompleteBack: RewardVideoCompleteBack? = null) {
        this.adPosition = adPosition
        showPb()
        //创建广告请求参数AdSlot
        val adSlot: AdSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920) //根据广告平台选择的尺寸，传入同比例尺寸
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3) //奖励的数量
            .setUserID("") //用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：竖屏
            .build()

        // If mTTAdNative gives null, no request is made and the progress dialog stays open.
        mTTAdNative?.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            // No ad is stored on failure, so a later showVideo shows the not-loaded toast.
            override fun onError(code: Int, message: String) {
                dismissPb()
                showToast(message)
                LogUtils.i(TAG, "loadRewardVideoAd onError: code=$code message=$message")
            }

            override fun onRewardVideoCached() {
                LogUtils.i(TAG, "loadRewardVideoAd onRewardVideoCached")
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                dismissPb()
                LogUtils.i(TAG, "loadRewardVideoAd onRewardVideoAdLoad ad=$ad")
                mttRewardVideoAd = ad
                mttRewardVideoAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    var isVideoComplate = false
                    override fun onAdShow() {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onAdShow")
                    }

                    override fun onAdVideoBarClick() {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onAdVideoBarClick")
                        try {
                            // The event name is "ad-" plus the position, so position "home" gives
                            // "ad-home". Any exception from reporting is printed and swallowed, so
                            // the SDK callback returns normally.
                            AppClient.onEvent("ad-"+adPosition, AppClient.getLabelByEventId(adPosition))
                        }catch (e :Exception){
                            e.printStackTrace()
                        }

                    }

                    override fun onAdClose() {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onAdClose")
                        // Runs on every close, whether the video finished, was skipped or failed.
                        // Neither isVideoComplate nor the reward check is consulted first.
                        rewardVideoCompleteBack?.adClose(adPosition)
                    }

                    override fun onVideoComplete() {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onVideoComplete")
                        isVideoComplate = true;
                    }

                    // Play errors only toast and log; the caller's callback is still left to
                    // onAdClose.
                    override fun onVideoError() {
                        showToast("播放失败~")
                        LogUtils.i(TAG, "onRewardVideoAdLoad onVideoError")
                    }

                    override fun onRewardVerify(
                        rewardVerify: Boolean,
                        rewardAmount: Int,
                        rewardName: String
                    ) {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onRewardVerify verify:$rewardVerify amount:$rewardAmount name:$rewardName")
                    }

                    override fun onSkippedVideo() {
                        LogUtils.i(TAG, "onRewardVideoAdLoad onSkippedVideo")
                    }
                })
                // Apart from updating mHasShowDownloadActive, these download callbacks only log.
                mttRewardVideoAd?.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {
                        mHasShowDownloadActive = false
                        LogUtils.i(TAG, "TTAppDownloadListener onIdle")
                    }

                    override fun onDownloadActive(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        // Only the first active report after onIdle changes the flag; later
                        // progress updates leave it true.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true
                        }
                        LogUtils.i(TAG, "TTAppDownloadListener onDownloadActive")
                    }

                    override fun onDownloadPaused(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        LogUtils.i(TAG, "TTAppDownloadListener onDownloadPaused")
                    }

                    override fun onDownloadFailed(
                        totalBytes: Long,
                        currBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        LogUtils.i(TAG, "TTAppDownloadListener onDownloadFailed")
                    }

                    override fun onDownloadFinished(
                        totalBytes: Long,
                        fileName: String,
                        appName: String
                    ) {
                        LogUtils.i(TAG, "TTAppDownloadListener onDownloadFinished")
                    }

                    override fun onInstalled(fileName: String, appName: String) {
                        LogUtils.i(TAG, "TTAppDownloadListener onInstalled")
                    }
                })

                //在获取到广告后展示
                showVideo()
            }
        })
    }

    //播放激励视频，播放后清空已加载的广告
    fun showVideo() {
        if (mttRewardVideoAd == null) {
            showToast("视频未加载完毕~")
            return
        }

        // After the call with the CUSTOMIZE_SCENES scene and its label, the field is cleared, so
        // one load gives one playback.
        mttRewardVideoAd?.showRewardVideoAd(activity,
            TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
            "scenes_test"
        )
        mttRewardVideoAd = null;
    }

}
