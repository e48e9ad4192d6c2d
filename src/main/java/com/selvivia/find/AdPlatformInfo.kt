/*
 * Pairs an ad platform name with the app id used to set it up.
 */
package com.selvivia.find

class AdPlatformInfo(
    val name : String,
    val appid : String
)
