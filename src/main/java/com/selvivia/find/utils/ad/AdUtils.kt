/*
 * Parses ad configuration strings from SpUtils into cached lists and picks which ad child to show
 * for a named slot. getAdList and getAdPlatformList fill their lists on the first call that finds
 * them empty, then return the same list. A parse that yields nothing is retried on the next call.
 * getAdByType takes the first entry whose name contains the key and, when its status is 1,
 * getJlspAd makes a weighted random choice among its children.
 */
package com.selvivia.find.utils.ad

import android.text.TextUtils
import com.selvivia.find.AdChildEntity
import com.selvivia.find.AdInfoEntity
import com.selvivia.find.AdPlatformInfo
import com.selvivia.find.MyApp
import com.selvivia.find.utils.SpUtils
import kotlin.random.Random

object AdUtils {
    private val adPlatformList = mutableListOf<AdPlatformInfo>()
    private val adList = mutableListOf<AdInfoEntity>()

    /**
     * 获取广告平台信息
     */
    fun getAdPlatformList(): List<AdPlatformInfo> {
        try {
            if (adPlatformList.isEmpty()) {
                val platformInfo = SpUtils.getAdPlatformInfo()
                if (!TextUtils.isEmpty(platformInfo)) {
                    // Records are split on '|' and each needs two comma-separated fields, e.g.
                    // "a,b|c,d" gives two entries; a record without a comma throws, and the catch
                    // keeps the entries already added.
                    val list = platformInfo!!.split("|")
                    if (list.isNotEmpty()) {
                        for (one in list) {
                            if (!TextUtils.isEmpty(one)) {
                                val split = one.split(",")
                                adPlatformList.add(
                                    AdPlatformInfo(
                                        split[0],
                                        split[1]
                                    )
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return adPlatformList
    }

    /**
     * 初始化穿山甲广告SDK
     */
    fun initAdSDK() {
        MyApp.initTtAdSDK()
    }

    fun getAdList(): List<AdInfoEntity> {
        try {
            if (adList.isEmpty()) {
                val info = SpUtils.getAdInfo()
                if (!TextUtils.isEmpty(info)) {
                    // One ad entry per line; lines that fail to parse return null and are skipped.
                    val split = info!!.split("\n")
                    for (s in split) {
                        if (!TextUtils.isEmpty(s)) {
                            val parse = getAdInfoEntity(s)
                            if (parse != null) {
                                adList.add(parse)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return adList
    }

    private fun getAdInfoEntity(str: String): AdInfoEntity? {
        try {
            // A line is a head "x,n" followed by '|'-separated children "y,n,id,id...", e.g.
            // "k,1|p,70,a,b|q,30,c" gives two children with integers 70 and 30. A non-integer
            // second field makes the whole line return null. Fields from the third on form the id
            // list, with empty ones dropped.
            val adInfo = str.split("|")
            val adChild = mutableListOf<AdChildEntity>()
            for (i in 1 until adInfo.size) {
                val s = adInfo[i]
                val adc = s.split(",")
                val aid = mutableListOf<String>()
                for (j in 2 until adc.size) {
                    if (!TextUtils.isEmpty(adc[j])) {
                        aid.add(adc[j])
                    }
                }
                adChild.add(
                    AdChildEntity(
                        adc[0],
                        adc[1].toInt(),
                        aid
                    )
                )
            }
            val diyiAd = adInfo[0]
            val split = diyiAd.split(",")
            return AdInfoEntity(
                split[0],
                split[1].toInt(),
                adChild
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 根据当前传递类型获取广告信息
     */
    private fun getAdByType(typeStr: String): AdChildEntity? {
        if (TextUtils.isEmpty(typeStr)) {
            return null
        }
        if (getAdList().isEmpty()) {
            return null
        }
        for (adInfoEntity in getAdList()) {
            val name = adInfoEntity.name
            // Matching is by substring, so the first containing name wins and the loop stops there
            // even when its status is not 1.
            if (name.contains(typeStr)) {
                if (adInfoEntity.status == 1) {
                    return getJlspAd(adInfoEntity)
                }
                break
            }
        }
        return null
    }

    /**
     * 根据状态和几率生成显示广告平台
     */
    fun getJlspAd(adInfoEntity: AdInfoEntity): AdChildEntity? {
        try {
            if (adInfoEntity.status != 1) {
                return null
            }

            val adChildEntityList = adInfoEntity.adChild
            if (adChildEntityList.isNullOrEmpty()) {
                return null
            }
            if (adChildEntityList.size == 1) {
                return adChildEntityList[0]
            }

            // number holds running totals, e.g. weights 70, 20, 10 give 70, 90, 100.
            var numberAll = 0//几率和
            //生成每一个的区间，和最大值
            val number = IntArray(adChildEntityList.size)
            for (i in adChildEntityList.indices) {
                val adChildEntity = adChildEntityList[i]
                val gaiLv = adChildEntity.gaiLv
                numberAll += gaiLv
                number[i] = numberAll
            }
            // nextInt falls in 0 until numberAll. Scanning totals from the second-to-last entry
            // downward picks the child whose range holds it: 85 is >= 70, so index 1 is returned,
            // and values below 70 fall through to index 0. A total of zero or less makes nextInt
            // throw, and the catch then returns null.
            val nextInt = Random.nextInt(numberAll)
            for (i in number.size - 2 downTo 0) {
                if (nextInt >= number[i]) {
                    return adChildEntityList[i + 1]
                }
            }
            return adChildEntityList[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取弹窗大图广告
     * type 过关 0  宝箱 1
     */
    fun getDialogBottemBig(type: Int): AdChildEntity? {
        // Any type other than 0 selects the chest popup key.
        return if (type == 0) {
            getAdByType("guoguantanchuang")
        } else {
            getAdByType("baoxiangtanchuang")
        }
    }

    /**
     * 根据类型获取广告信息
     */
    fun getOneAd(type: String): AdChildEntity? {
        return getAdByType(type)
    }

    /**
     * 获取底部banner广告
     */
    fun getBottemBannerAd(): AdChildEntity? {
        return getAdByType("banner")
    }

    /**
     * 获取启动开屏广告
     */
    fun getSplashAd(): AdChildEntity? {
        return getAdByType("kaiping")
    }

    /**
     * 获取启动全屏广告
     */
    fun getSplashVideoAd(): AdChildEntity? {
        return getAdByType("quanping")
    }
}
