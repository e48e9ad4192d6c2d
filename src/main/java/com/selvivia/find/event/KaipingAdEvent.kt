package com.selvivia.find.event

/**
 * 开屏广告事件
 */
class KaipingAdEvent(
    val platform: Int = 1,
    val adId: String = ""
)
