/*
 * Holds the Application for code without a Context; getApp throws before init runs.
 */
package com.selvivia.find.utils

import android.app.Application

object Utils {
    private lateinit var app: Application

    @JvmStatic
    fun init(app: Application) {
        this.app = app
    }

    @JvmStatic
    fun getApp(): Application = app
}
