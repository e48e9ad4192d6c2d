/*
 * Base for ad helpers that holds the activity and a loading dialog shown only while the activity
 * is not finishing. It also holds a TTAdNative from TTAdManagerHolder, which is null when get()
 * returns null.
 */
package com.selvivia.find.utils.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.selvivia.find.dialog.LoadProgressDialog
import com.selvivia.find.libs.TTAdManagerHolder
import com.selvivia.find.utils.ToastLib

open class AdBaseTool(val activity: Activity) {
    val TAG = "---头条广告---"

    private var mLoadProgressDialog = LoadProgressDialog(activity, "加载中")
    val mTTAdNative: TTAdNative? = TTAdManagerHolder.get()?.createAdNative(activity)

    fun showPb() {
        if (!activity.isFinishing) {
            mLoadProgressDialog.show()
        }
    }

    fun dismissPb() {
        mLoadProgressDialog.dismiss()
    }

    fun showToast(msg: String?) {
        ToastLib.showToast(msg)
    }

}
