/*
 * Loads and plays a rewarded video from the com.qq.e SDK, acting as its own listener. Construction
 * creates the ad, shows the progress dialog and starts loading at once. onADLoad closes the dialog
 * and plays immediately, while onError only closes it and logs. Clicks are reported to AppClient
 * as "ad-" plus adPosition, and onADClose passes adPosition to rewardVideoCompleteBack.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import com.selvivia.find.dialog.LoadProgressDialog
import com.selvivia.find.utils.LogUtils
import com.selvivia.find.utils.ToastLib
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import org.cocos2dx.javascript.AppClient

class RewardVideoGdtAdTool(val activity: Activity, val appid: String,val adId: String,val adPosition:String) : RewardVideoADListener {

    private val rewardVideoAD: RewardVideoAD
    val TAG  = "---RewardVideoGdtAdTool---";

    private val mLoadProgressDialog: LoadProgressDialog = LoadProgressDialog(activity, "加载中")

    /**
     * The ad object must exist before loadAD. The dialog is shown before the load starts, so it
     * covers the whole wait.
     */
    init {
        rewardVideoAD = RewardVideoAD(activity, appid, adId, this)
        showPb()
        rewardVideoAD.loadAD()
    }

    fun showPb() {
        if (!activity.isFinishing)
            mLoadProgressDialog.show()
    }

    fun dismissPb() {
        mLoadProgressDialog.dismiss()
    }

    fun showToast(msg: String) {
        ToastLib.showToast(msg);
    }

    /**
     * Assigned by the caller after construction and read only in onADClose. When it is null, the
     * notification is skipped.
     */
    var rewardVideoCompleteBack: RewardVideoCompleteBack?=null;

    override fun onADExpose() {
        LogUtils.i(TAG,"onADExpose")
    }

    override fun onADClick() {
        LogUtils.i(TAG,"onADClick")
        AppClient.onEvent("ad-"+adPosition, AppClient.getLabelByEventId(adPosition))
    }

    override fun onVideoCached() {
        LogUtils.i(TAG,"onVideoCached")
    }

    override fun onReward() {
        LogUtils.i(TAG,"onReward")
    }

    override fun onADClose() {
        dismissPb()
        LogUtils.i(TAG,"onADClose")
        rewardVideoCompleteBack?.adClose(adPosition)
    }

    override fun onADLoad() {
        LogUtils.i(TAG,"onADLoad")
        dismissPb()
        rewardVideoAD.showAD()
    }

    override fun onVideoComplete() {
        LogUtils.i(TAG,"onVideoComplete")
    }

    override fun onError(error: AdError) {
        dismissPb()
        LogUtils.i(TAG,"onError: ${error.errorCode}, ${error.errorMsg}")
    }

    override fun onADShow() {
        LogUtils.i(TAG,"onADShow")
    }

}
