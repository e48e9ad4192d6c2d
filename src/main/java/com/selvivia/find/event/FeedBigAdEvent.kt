/*
 * Carries a large feed ad result code, defaulting to 1 (failure).
 */
package com.selvivia.find.event

data class FeedBigAdEvent(
    val code: Int = 1 //`0`成功、`1`失败
)
