/*
 * Loads one banner express ad for a code id into mBannerContainer and wires its callbacks.
 * loadBannerAd shows the container and requests the ad. On load, the first ad gets a 30-second
 * slide interval, its listeners are bound and render() is called. On render success the view
 * replaces the container's children unless isShowGdt is set, and a load error empties the
 * container. Dislike handling hides the container, and download-type ads also get a listener that
 * only logs state.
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

class BannerAdTool(activity: Activity, val mBannerContainer: FrameLayout) :
    AdBaseTool(activity) {
    private var mTTAdDislike: TTAdDislike? = null
    /**
     * Set on the first onDownloadActive call and never reset, so that message is logged once per
     * tool instance.
     */
    private var mHasShowDownloadActive = false
    var isShowGdt = false//是否展示广点通类型

    fun loadBannerAd(codeId: String) {

        // One ad is requested, and only ads[0] is used below.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(1920f, 60f)
            .setImageAcceptedSize(640, 320)
            .build()
        // The container is shown before the request returns, so it stays visible but empty until
        // render succeeds. On error its children are removed but its visibility is left unchanged.
        mBannerContainer.visibility = View.VISIBLE
        mTTAdNative?.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String) {
                LogUtils.i(TAG, "load error : $code, $message")
                mBannerContainer.removeAllViews()
            }

            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                if (ads == null || ads.size == 0) {
                    return
                }
                val ad = ads[0]
                // 30 * 1000 = 30000, read as milliseconds, i.e. 30 seconds between carousel
                // slides.
                ad.setSlideIntervalTime(30 * 1000)
                bindAdListener(ad)
                // Listeners are bound before render() so that onRenderSuccess is in place to add
                // the view.
                ad.render()
            }
        })
    }

    /**
     * 绑定广告行为
     */
    private fun bindAdListener(ad: TTNativeExpressAd) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.i(TAG, "广告被点击")
                // Each click also reports an "ad-banner" event through AppClient.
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
                // When isShowGdt is true the rendered view is discarded and the container keeps
                // its current content.
                if (!isShowGdt) {
                    mBannerContainer.removeAllViews()
                    mBannerContainer.addView(view)
                }
            }
        })
        // Always passes false, so the SDK's default dislike dialog is used and the custom
        // DislikeDialog branch is not reached from here.
        bindDislike(ad, false)
        //仅下载类型的广告设置下载监听
        if (ad.interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return
        }
        ad.setDownloadListener(object : TTAppDownloadListener {
            override fun onIdle() {
                LogUtils.i(TAG, "点击开始下载")
            }

            override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String , appName: String ) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true
                    LogUtils.i(TAG, "下载中，点击暂停")
                }
            }

            override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String , appName: String ) {
                LogUtils.i(TAG, "下载暂停，点击继续")
            }

            override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String , appName: String ) {
                LogUtils.i(TAG, "下载失败，点击重新下载")
            }

            override fun onInstalled(fileName: String, appName: String) {
                LogUtils.i(TAG, "安装完成，点击图片打开")
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String , appName: String ) {
                LogUtils.i(TAG, "点击安装")
            }
        })
    }

    /**
     * 设置广告的不喜欢
     *
     * @param ad
     * @param customStyle 是否自定义样式，true:样式自定义
     */
    private fun bindDislike(ad: TTNativeExpressAd, customStyle: Boolean) {
        // The custom branch needs filter words; with none it returns without attaching any dislike
        // handling.
        if (customStyle) {
            //使用自定义样式
            val words = ad.filterWords
            if (words == null || words.isEmpty()) {
                return
            }
            val dislikeDialog = DislikeDialog(activity, words)
            dislikeDialog.setOnDislikeItemClick(object : DislikeDialog.OnDislikeItemClick {
                override fun onItemClick(filterWord: FilterWord) {
                    LogUtils.i(TAG, "点击 " + filterWord.name)
                    //用户选择不喜欢原因后，移除广告展示
                    try {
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
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            // Both branches hide the banner the same way, clearing its views and setting GONE so
            // the space collapses.
            override fun onSelected(position: Int, value: String) {
                LogUtils.i(TAG, "点击 " + value)
                //用户选择不喜欢原因后，移除广告展示
                try {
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
