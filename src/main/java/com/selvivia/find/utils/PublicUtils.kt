/*
 * Static helpers that read telephony identifiers behind a READ_PHONE_STATE check, decide whether a
 * remote version string should replace the installed one, convert between dp and px with rounding,
 * report screen size, and read or install APK files. The telephony, version and APK helpers catch
 * their own exceptions and fall back to a fixed value instead of throwing: "unknown", false, an
 * empty string, or a toast. isNeedUpdate and getApkFileVersionName reach the package manager
 * through MyApp.instance rather than a passed context.
 */
package com.selvivia.find.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.telephony.TelephonyManager
import android.widget.TextView
import com.selvivia.find.MyApp
import com.umeng.analytics.AnalyticsConfig

object PublicUtils {
    @JvmStatic
    fun getDeviceId(context: Context): String {
        try {
            if (ContextCompat
                            .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
                        as TelephonyManager
                val deviceId = tm.deviceId
                return deviceId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "unknown"
    }

    /**
     * Same permission check and "unknown" fallback as getDeviceId, but reads the subscriber id.
     */
    fun getImsi(context: Context): String {
        try {
            if (ContextCompat
                            .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE)
                        as TelephonyManager
                val imsi = tm.subscriberId
                return imsi
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "unknown"
    }

    @JvmStatic
    fun isNeedUpdate(black: String?, newVersion: String): Boolean {
        try {
            var isNeed = false

            val channel = AnalyticsConfig.getChannel(MyApp.instance)
            if (!black.isNullOrEmpty()) {
                val blackList = black.split(",")
                for (orderChannel in blackList) {
                    // Empty entries, as from "a,,b" or a trailing comma, are skipped so they
                    // cannot match an empty channel.
                    if (orderChannel.isNotEmpty() && orderChannel == channel) {
                        return false
                    }
                }
            }

            //分割字符串
            val newVersionParts = newVersion.split(".")
            val installedVersionParts = MyApp.instance.packageManager.getPackageInfo(MyApp.instance.packageName, 0).versionName.split(".")
            // Only the shared prefix is compared here; extra parts are handled after the loop.
            val minSize = Math.min(installedVersionParts.size, newVersionParts.size)
            for (i in 0..(minSize - 1)) {  //依次比较版本号每一位大小
                // A non-numeric part such as "2-beta" throws NumberFormatException, which the
                // catch turns into false.
                val newPart = Integer.parseInt(newVersionParts.get(i))
                val installedPart = Integer.parseInt(installedVersionParts.get(i))
                if (newPart > installedPart) {
                    return true
                } else if (newPart < installedPart) {
                    return false
                }
            }
            // Equal prefixes with more new parts count as newer, e.g. "1.2.1" against "1.2" gives
            // true, while "1.2" against "1.2.0" gives false.
            if (newVersionParts.size > installedVersionParts.size) {
                isNeed = true
            }

            return isNeed
        } catch (e: Exception) {
            LogUtils.e("---异常---", "e: " + e.message)
        }
        return false
    }


    fun addTvBlod(tv: TextView?) {
        if (tv != null) {
            val tp = tv.paint
            tp.isFakeBoldText = true
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncation rounds positive results to nearest, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    @JvmStatic
    fun px2dp(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Same rounding in the other direction, e.g. 28 px at density 2.75 gives 10.18 + 0.5,
        // truncated to 10 dp.
        return (dpValue / scale + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(ctx: Context): Int {
        val dm = ctx.resources.displayMetrics
        return dm.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(ctx: Context): Int {
        val dm = ctx.resources.displayMetrics
        return dm.heightPixels
    }

    fun getApkFileVersionName(apkPath: String): String {
        var version = ""
        try {
            // Reads the version from an APK file that is not installed; an empty string comes back
            // when the archive cannot be parsed or reading throws.
            val mPackageInfo = MyApp.instance.packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            if (mPackageInfo != null) {
                version = mPackageInfo.versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    fun installApk(context: Context, apkPath: String) {
        try {
            // A failed install is told to the user with a toast.
            ApkInstallTools.installApk(context, apkPath)
        } catch (e: Exception) {
            ToastLib.showToast("安装失败~")
        }
    }
}
