/*
 * Key-value storage on MMKV in which each type string names a separate MMKV instance, and a null
 * or empty type falls back to the NORMAL instance. Generic put, get and remove helpers take that
 * type plus a key, while the ad and audio helpers wrap them with fixed keys in the NORMAL
 * instance. The ad save helpers ignore null input, so a previously stored value survives.
 * getAdPriceConfig turns the stored JSON back into an AdPriceConfigBean with Gson.
 */
package com.selvivia.find.utils

import com.google.gson.Gson
import com.selvivia.find.bean.AdPriceConfigBean
import com.tencent.mmkv.MMKV

object SpUtils {
    private const val NORMAL = "NORMAL"
    private const val ad_info = "ad_info"
    private const val ad_platform_info = "ad_platform_info"
    private var ad_price_config = "ad_price_config"
    private var game_audio_status = "game_audio_status"

    /**
     * Looked up on every call; an empty type and NORMAL reach the same store.
     */
    private fun getMmkv(type: String? = null) =
            if (type.isNullOrEmpty()) MMKV.mmkvWithID(NORMAL, 0)
            else MMKV.mmkvWithID(type, 0)

    fun saveAdPlatformInfo(adInfo: String? = null) {
        // A null argument leaves the stored value unchanged rather than clearing it.
        adInfo?.let { putString(NORMAL, ad_platform_info, adInfo) }
    }

    fun getAdPlatformInfo(): String? {
        return getString(NORMAL, ad_platform_info)
    }

    fun saveAdInfo(adInfo: String? = null) {
        adInfo?.let { putString(NORMAL, ad_info, adInfo) }
    }

    fun getAdInfo(): String? {
        return getString(NORMAL, ad_info)
    }

    fun saveAdPriceConfig(jsonStr: String?) {
        jsonStr?.let { putString(NORMAL, ad_price_config, jsonStr) }
    }

    fun getAdPriceConfig(): AdPriceConfigBean? {
        try {
            // Gson returns null when nothing is stored, and malformed JSON is caught below, so
            // callers get null in both cases.
            return Gson().fromJson(getString(NORMAL, ad_price_config), AdPriceConfigBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun saveGameAudioStatus(status: Int) {
        putInt(NORMAL, game_audio_status, status)
    }

    fun getGameAudioStatus(): Int {
        // Yields 0 when no status was ever saved.
        return getInt(NORMAL, game_audio_status, 0)
    }

    fun getAllKeys(type: String): Array<String> {
        return getMmkv(type).allKeys()
    }

    fun putInt(type: String, key: String, value: Int) {
        getMmkv(type).putInt(key, value)
    }

    /**
     * 通过type mmkv 唯一标识 取int值
     */
    fun getInt(type: String, key: String, defValue: Int): Int {
        return getMmkv(type).getInt(key, defValue)
    }


    fun putLong(type: String, key: String, value: Long) {
        getMmkv(type).putLong(key, value)
    }

    /**
     * 通过type mmkv 唯一标识 取long值
     */
    fun getLong(type: String, key: String, defValue: Long): Long {
        return getMmkv(type).getLong(key, defValue)
    }

    /*------------------------------保存字符串 type--------------------------------*/
    /**
     * 通过type mmkv 唯一标识
     */
    fun putString(type: String, key: String, value: String) {
        getMmkv(type).putString(key, value)
    }

    /**
     * 通过type mmkv 唯一标识 取字符串
     */
    fun getString(type: String, key: String, defValue: String? = null): String? {
        // Yields null by default when the key is absent.
        return getMmkv(type).getString(key, defValue)
    }

    /*------------------------------保存布尔值--------------------------------*/
    fun putBoolean(type: String, key: String, value: Boolean) {
        getMmkv(type).putBoolean(key, value)
    }

    fun getBoolean(type: String, key: String, defValue: Boolean): Boolean {
        return getMmkv(type).getBoolean(key, defValue)
    }


    /*------------------------------移除key--------------------------------*/
    fun remove(type: String, key: String) {
        getMmkv(type).remove(key)
    }

    fun clearAllValue(type: String) {
        // Clears every key in the chosen store; for NORMAL that includes the ad and audio values
        // above.
        getMmkv(type).clearAll()
    }
}
