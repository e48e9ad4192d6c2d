package com.selvivia.find.utils

import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.UUID

/**
 * Each id is "" where the phone won't tell or the app lacks the permission.
 */
object DeviceUtils {

    private fun telephony() = Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    /**
     * The smaller of the phone's IMEIs, or of its MEIDs when isImei is false.
     */
    @JvmStatic
    fun getImeiOrMeid(isImei: Boolean): String {
        try {
            val tm = telephony()
            return (0 until tm.phoneCount)
                .mapNotNull { if (isImei) tm.getImei(it) else tm.getMeid(it) }
                .filter { it.isNotEmpty() }
                .minOrNull() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getIMSI(): String {
        try {
            return telephony().subscriberId ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    @JvmStatic
    fun getAndroidID(): String {
        return Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    @JvmStatic
    fun getUniqueDeviceId(): String {
        return UUID.randomUUID().toString()
    }
}
