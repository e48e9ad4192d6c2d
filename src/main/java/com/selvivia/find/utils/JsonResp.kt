/*
 * Gson-mapped response envelope; success() is true only when code equals 1000, any other code is
 * false.
 */
package com.selvivia.find.utils

import com.google.gson.annotations.SerializedName

data class JsonResp<T>(@SerializedName("code") val code: Int,
                       @SerializedName("msg") val msg: String,
                       @SerializedName("data") val data: T) {
    fun success(): Boolean = code == 1000
}
