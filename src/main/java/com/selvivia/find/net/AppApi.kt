/*
 * Retrofit interface declaring three form-encoded POST endpoints. Each returns an RxJava
 * Observable wrapping the parsed body in RespResult, and a request is sent only when its
 * Observable is subscribed.
 */
package com.selvivia.find.net

import com.selvivia.find.bean.AdConfigData
import com.selvivia.find.bean.RespResult
import com.selvivia.find.bean.UpdateBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AppApi {

    /**
     * 上传手机信息
     * @param map Map<String, String>
     * @return Observable<RespResult<String>>
     */
    @FormUrlEncoded
    @POST("/api/phone_detail")
    fun uploadPhoneInfo(
            @FieldMap map: Map<String, String>
    ): Observable<RespResult<String>>

    /**
     * 更新接口
     * @param packageName String
     * @return Observable<RespResult<UpdateBean>>
     */
    @FormUrlEncoded
    @POST("/api/upgrade")
    fun update(
            @Field("package") packageName: String
    ): Observable<RespResult<UpdateBean>>


    /**
     * Sends the package name in form field package, like update, and parses the reply as
     * RespResult of AdConfigData.
     */
    @FormUrlEncoded
    @POST("/api/advertConfig")
    fun getAdConfig(
            @Field("package") packageName: String
    ): Observable<RespResult<AdConfigData>>

}
