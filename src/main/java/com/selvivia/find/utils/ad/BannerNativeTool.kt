/*
 * Loads a classic, non-express banner ad into a FrameLayout. The returned banner view is added as
 * soon as the ad loads, with no render step. loadAd sends the request. onBannerAdLoad replaces the
 * container's contents with the banner. It then attaches click and show logging, the download
 * listener from bindDownloadListener, and the built-in dislike icon. A load error is reported
 * through showToast and empties the container. A dislike only removes the views and leaves the
 * container's visibility unchanged.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTBannerAd
import com.selvivia.find.utils.LogUtils

class BannerNativeTool(activity: Activity, val mBannerContainer: FrameLayout) : AdBaseTool(activity) {
    private var mTTAdDislike: TTAdDislike? = null
    /**
     * Ensures the "downloading" message is logged only once per instance. Nothing in this class
     * sets it back to false.
     */
    private var mHasShowDownloadActive = false
        fun loadAd(codeId: String) {
            // Only the image size, 600 by 257, is requested. No ad count or express view size is
            // set for this banner type.
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .build()
            // Because of the safe call, nothing is requested and no callback fires when
            // mTTAdNative is null.
            mTTAdNative?.loadBannerAd(adSlot, object : TTAdNative.BannerAdListener {
                //请求广告失败
                override fun onError(code: Int, message: String) {
                    showToast("load error : $code, $message")
                    mBannerContainer.removeAllViews()
                }

                //请求广告成功后，在adLoaded回调上获取Banner广告视图并展示
                override fun onBannerAdLoad(ad: TTBannerAd?) {
                    // A null ad is ignored, and any banner already shown stays in the container.
                    if (ad == null) {
                        return
                    }
                    //获取广告view，并添加到视图树中
                    val bannerView = ad.bannerView
                    // If the ad has no banner view, nothing is shown and none of the listeners
                    // below are attached.
                    if (bannerView != null) {
                        //设置轮播的时间间隔
                        ad.setSlideIntervalTime(30 * 1000)
                        mBannerContainer.removeAllViews()
                        mBannerContainer.addView(bannerView)
                        //设置广告互动监听回调
                        ad.setBannerInteractionListener(object : TTBannerAd.AdInteractionListener {
                            override fun onAdClicked(view: View, type: Int) {
                                LogUtils.i(TAG, "广告被点击")
                            }

                            override fun onAdShow(view: View, type: Int) {
                                LogUtils.i(TAG, "广告展示")
                            }
                        })
                        // The download listener is attached to every loaded banner, without
                        // checking the interaction type.
                        bindDownloadListener(ad)
                        //在banner中显示dislike icon
                        ad.setShowDislikeIcon(object : TTAdDislike.DislikeInteractionCallback {
                            override fun onSelected(position: Int, value: String) {
                                // 用户选择不喜欢原因后，移除广告展示
                                LogUtils.i(TAG, "点击 $value")
                                // The container stays visible and empty, and the next loadAd call
                                // fills it again.
                                mBannerContainer.removeAllViews()
                            }

                            override fun onCancel() {
                                LogUtils.i(TAG, "点击取消 ")
                            }
                        })
                    }
                }
            })
        }
    /**
     * Each state change is only logged. onDownloadActive logs just its first call, using the
     * shared flag.
     */
    fun bindDownloadListener(ad: TTBannerAd) {
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                LogUtils.i(TAG, "点击图片开始下载")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    LogUtils.i(TAG, "下载中，点击图片暂停")
                }
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                LogUtils.i(TAG, "下载暂停，点击图片继续")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                LogUtils.i(TAG, "下载失败，点击图片重新下载")
            }

            override fun onInstalled(fileName: String, appName: String) {
                LogUtils.i(TAG, "安装完成，点击图片打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                LogUtils.i(TAG, "点击图片安装")
            }
        })
    }

}
