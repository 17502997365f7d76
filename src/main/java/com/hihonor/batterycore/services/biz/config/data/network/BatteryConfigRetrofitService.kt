/*
 * Retrofit endpoints for fetching battery config: a plain JSON file returned inside an HTTP
 * Response, and a POST query returning the ResponseTemplate envelope.
 */
package com.hihonor.batterycore.services.biz.config.data.network

import com.hihonor.batterycore.services.biz.config.data.network.model.ResponseTemplate
import com.hihonor.batterycore.services.biz.config.data.network.model.bean.BatteryConfigBean
import com.hihonor.batterycore.services.biz.config.data.network.model.requset.BatteryConfigRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

interface BatteryConfigRetrofitService {

    @GET("batteryservices/batteryConfig.json")
    suspend fun getBatteryConfigByContent(): Response<BatteryConfigBean>

    /**
     * The static header is sent together with the caller's header map; the envelope is not
     * unwrapped here, so its data may be null.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("honorhome/mos/v1/appConfig/queryByCode")
    suspend fun getRemoteBatteryConfigOperation(
        @HeaderMap headers: Map<String, String>,
        @Body requestBody: BatteryConfigRequest
    ): ResponseTemplate<BatteryConfigBean>

}
