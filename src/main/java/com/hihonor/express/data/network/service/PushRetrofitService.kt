/*
 * Declares a Retrofit endpoint that POSTs a PushRequest body to register a push token and returns
 * the server's generic ResponseTemplate.
 */
package com.hihonor.express.data.network.service

import com.hihonor.express.data.network.model.PushRequest
import com.hihonor.express.data.network.model.ResponseTemplate
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PushRetrofitService {

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v1/express/registerPushToken")
    suspend fun updatePushToken(@Body request: PushRequest): ResponseTemplate<*>
}
