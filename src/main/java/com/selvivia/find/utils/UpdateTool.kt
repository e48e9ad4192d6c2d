/*
 * Downloads an update APK into the public Downloads folder and hands it to PublicUtils for
 * installation, or installs an already present copy when it matches. The shared isDownLoading flag
 * blocks a second call while a download is running. It is cleared when an existing file is
 * installed, when the download succeeds and when it fails.
 */
package com.selvivia.find.utils

import android.app.Activity
import android.os.Environment
import com.selvivia.find.bean.UpdateBean
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File

object UpdateTool {
    var isDownLoading = false
    fun update(
        activity: Activity, updateBean: UpdateBean,
        callBack: DownloadCallBack? = null
    ) {
        if (isDownLoading) {
            ToastLib.showToast("下载中，请稍后~")
            return
        }
        //获取SD卡状态，判断SD卡是否可用
        val sdState = Environment.getExternalStorageState()
        // Without mounted external storage the call returns quietly, before the flag is set, so
        // nothing is left locked.
        if (sdState != Environment.MEDIA_MOUNTED)
            return
        isDownLoading = true
        // 获取SD卡对应的存储目录
        val path = Environment.getExternalStorageDirectory().absolutePath +
                File.separator + Environment.DIRECTORY_DOWNLOADS
        // The name depends only on the version, e.g. version 1.2 gives v1.2.apk, so an earlier
        // download of the same version is found again here.
        val fileName = "v${updateBean.version}.apk"
        val filePath = path + File.separator + fileName
        //当文件已经存在
        val file = File(filePath)
        var isInstall = false
        if (file.exists()) {
            //apk文件是本应用且版本名与本次更新一致时直接安装（签名由系统安装器核对）；否则删除并重新下载
            if (PublicUtils.getApkFileVersionName(filePath) == updateBean.version &&
                activity.packageManager.getPackageArchiveInfo(filePath, 0)?.packageName == activity.packageName) {
                isInstall = true
                isDownLoading = false
                PublicUtils.installApk(activity, filePath)
            } else {
                file.delete()
            }
        }
        if (!isInstall) {
            isDownLoading = true
            OkGo.get<File>(updateBean.url)
                .execute(object : FileCallback(path, fileName) {
                    override fun onSuccess(response: Response<File>) {
                        try {
                            PublicUtils.installApk(activity, response.body().absolutePath)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The flag is cleared even when installApk throws, because that exception
                        // is caught just above.
                        isDownLoading = false
                    }

                    override fun onError(response: Response<File>?) {
                        super.onError(response)
                        isDownLoading = false
                        callBack?.onError()
                    }

                    override fun downloadProgress(progress: Progress) {
                        super.downloadProgress(progress)
                        // fraction runs from 0 to 1, so 0.375 reports 37 after truncation to Int.
                        callBack?.progress((progress.fraction * 100).toInt())
                    }

                })
        }
    }
}
