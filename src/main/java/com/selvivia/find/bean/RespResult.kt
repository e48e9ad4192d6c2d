/*
 * Generic wrapper holding a code, a message and typed data.
 */
package com.selvivia.find.bean

class RespResult<T>(
    val code: Int,
    val message: String,
    val data: T
)
