/*
 * Gson-mapped ad configuration pairing ad info with its platform.
 */
package com.selvivia.find.bean

import com.google.gson.annotations.SerializedName

data class AdConfigData(

    @SerializedName("adInfo")
    val adInfo: String,
    @SerializedName("platform")
    val platform: String
)
