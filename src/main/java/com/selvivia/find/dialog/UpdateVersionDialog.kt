/*
 * Shows an update prompt with the release notes from UpdateBean and a button that starts the
 * download through UpdateTool. Progress and failure come back into the dialog through a
 * DownloadCallBack built in onCreate.
 */
package com.selvivia.find.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import com.selvivia.find.R
import com.selvivia.find.bean.UpdateBean
import com.selvivia.find.utils.DownloadCallBack
import com.selvivia.find.utils.PublicUtils
import com.selvivia.find.utils.ToastLib
import com.selvivia.find.utils.UpdateTool
import com.lxj.xpopup.core.CenterPopupView

import org.cocos2dx.javascript.AppClient

class UpdateVersionDialog(val activity: Activity, val updateBean: UpdateBean) :
    CenterPopupView(activity) {

    /**
     * Set in onCreate and cleared in onDismiss. It is passed to UpdateTool.update each time a
     * download starts.
     */
    var callBack: DownloadCallBack? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_update
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<View>(R.id.closeView).setOnClickListener {
            dismiss()
        }

        // A forced update (is_force 1) hides closeView. Any other value shows it.
        val isForce = updateBean.is_force == 1
        if (isForce) {
            findViewById<View>(R.id.closeView).visibility = View.GONE
        } else {
            findViewById<View>(R.id.closeView).visibility = View.VISIBLE
        }

        PublicUtils.addTvBlod(findViewById(R.id.titleHintTv))

        //更新下载回调
        callBack = object : DownloadCallBack {
            override fun onError() {
                ToastLib.showToast("下载更新失败~")
            }

            override fun progress(progress: Int) {
                // Looks up progressTv on each call and writes the value as a percentage.
                findViewById<TextView>(R.id.progressTv).text = "已下载： $progress%"
            }
        }

        findViewById<TextView>(R.id.updateMsgTv).text = updateBean.desc
        findViewById<TextView>(R.id.updateTv).setOnClickListener {

            // The tap is reported before the check, so it is counted even while a download runs.
            AppClient.onEvent("lijigengxin", "立即更新")

            // While UpdateTool.isDownLoading is true, a tap does not start another download and
            // shows a toast instead.
            if (!UpdateTool.isDownLoading) {
                UpdateTool.update(
                    activity,
                    updateBean,
                    callBack
                )
            } else {
                ToastLib.showToast("下载中，请稍后~")
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Only the field is cleared. Any reference UpdateTool.update already received stays as it
        // was.
        callBack = null
    }

}
