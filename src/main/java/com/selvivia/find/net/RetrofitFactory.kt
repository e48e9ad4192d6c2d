/*
 * Hands out AppApi implementations from one Retrofit client that parses JSON with Gson and returns
 * RxJava 2 types; the client is built on the first instance() call.
 */
package com.selvivia.find.net

import com.selvivia.find.BuildConfig
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend is BuildConfig.BASE_URL unless the system property base.url names another.
 */
class RetrofitFactory private constructor() {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("base.url", BuildConfig.BASE_URL))
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun commonApi(): AppApi = retrofit.create(AppApi::class.java)

    companion object {
        // Being lazy, the base.url property is read once, when this value is first taken, so it
        // must be set before then.
        private val factory by lazy { RetrofitFactory() }

        @JvmStatic
        fun instance(): RetrofitFactory = factory
    }
}
