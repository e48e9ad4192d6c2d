/*
 * Loads one bottom banner express ad and shows it in a FrameLayout passed in by the caller. The
 * container's visibility and contents change as the ad moves through its lifecycle. loadBannerAd
 * builds the slot request and starts the load. On success, the first ad gets its listeners through
 * bindAdListener and is then rendered. Only onRenderSuccess puts the ad view into the container.
 * bindAdListener also sets up dislike handling through bindDislike. For download-type ads only, it
 * adds a download listener that just logs progress. A load error empties the container, and a
 * dislike both empties and hides it.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.FilterWord
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.selvivia.find.utils.LogUtils

import org.cocos2dx.javascript.AppClient

class BannerGdtAdTool(activity: Activity, val mBannerContainer: FrameLayout) : AdBaseTool(activity) {
    private var mTTAdDislike: TTAdDislike? = null
    /**
     * Set on the first onDownloadActive so the "downloading" message is logged once. Only this
     * class can touch it and it is never set back to false, so later download ads on the same
     * instance log nothing for that state.
     */
    private var mHasShowDownloadActive = false

        fun loadBannerAd(codeId: String) {
            // One express ad is requested at 1920 by 60, with images at 640 by 320. The count of 1
            // matches the load handler, which only uses ads[0].
            val adSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(1920f, 60f)
                .setImageAcceptedSize(640, 320)
                .build()
            // A dislike hides the container; a new load shows it again.
            mBannerContainer.visibility = View.VISIBLE
            // Because of the safe call, no request is made and no callback arrives when
            // mTTAdNative is null, yet the container has already been made visible.
            mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    LogUtils.i(TAG, "load error : $code, $message")
                    // Only the views are removed here. The container keeps the visibility set
                    // above, so it stays visible but empty.
                    mBannerContainer.removeAllViews()
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty result is ignored, and any banner already in the container
                    // stays in place.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    val ad = ads[0]
                    // The carousel interval is in milliseconds: 30 * 1000 = 30000, so 30 seconds.
                    ad.setSlideIntervalTime(30 * 1000)
                    // Listeners are attached before render() so the render-success handler, which
                    // adds the view, is already set when rendering completes.
                    bindAdListener(ad)
                    ad.render()
                }
            })
        }

    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.i(TAG, "广告被点击")
                AppClient.onEvent("ad-banner", "底部广告")
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.i(TAG, "广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.i(TAG, "$msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                LogUtils.i(TAG, "渲染成功")
                // Clearing first keeps a single banner view in the container when a reload renders
                // over an older ad.
                mBannerContainer.removeAllViews()
                mBannerContainer.addView(view)
            }
        })
        //dislike设置
        bindDislike(ad, false)
        // 仅下载类广告设置下载监听
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                LogUtils.i(TAG, "点击开始下载")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                // After the first active event, later progress callbacks are ignored, whatever
                // file they report.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    LogUtils.i(TAG, "下载中，点击暂停")
                }
            }

            override fun onDownloadPaused(
                totalBytes: Long,
                currBytes: Long,
                fileName: String,
                appName: String
            ) {
                LogUtils.i(TAG, "下载暂停，点击继续")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
                LogUtils.i(TAG, "下载失败，点击重新下载")
            }

            override fun onInstalled(fileName: String, appName: String) {
                LogUtils.i(TAG, "安装完成，点击图片打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                LogUtils.i(TAG, "点击安装")
            }
        })
    }

    /**
     * 设置广告的不喜欢
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        // When true, a DislikeDialog built from the ad's filter words is used instead of the
        // default dislike UI.
        if (customStyle) {
            //使用自定义样式
            val words = ad.filterWords
            // With no filter words, no dialog is attached and the ad gets no dislike handling at
            // all.
            if (words == null || words.isEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(activity, words)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    LogUtils.i(TAG, "点击 " + filterWord.name)
                    try {
                        // Same effect as the default path below: the banner is removed and the
                        // container is hidden.
                        mBannerContainer.removeAllViews()
                        mBannerContainer.visibility = View.GONE
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            ad.setDislikeDialog(dislikeDialog)
            return
        }
        // The default dislike UI is attached against the activity, and choosing a reason takes the
        // removal path below.
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String) {
                LogUtils.i(TAG, "点击 $value")
                //用户选择不喜欢原因后，移除广告展示
                try {
                    // The container is hidden as well as emptied, until the next loadBannerAd.
                    mBannerContainer.removeAllViews()
                    mBannerContainer.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onCancel() {
                LogUtils.i(TAG, "点击取消 ")
            }
        })
    }

}
