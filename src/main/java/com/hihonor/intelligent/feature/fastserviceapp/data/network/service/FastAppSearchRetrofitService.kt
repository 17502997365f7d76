package com.hihonor.intelligent.feature.fastserviceapp.data.network.service

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FastAppSearchReq

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 快应用搜索 Retrofit 服务
 */
interface FastAppSearchRetrofitService {
    /**
     * 快应用搜索
     */
    @POST("sms/v1/search/fullTextSearchByType")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun searchFastApp(@Body request: FastAppSearchReq): ResponseTemplate<List<FastAppSearchService?>?>
}
