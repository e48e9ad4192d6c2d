package com.selvivia.find.event

/**
 * 广告显示事件
 */
data class ShowAdEvent(val jsonStr: String)
