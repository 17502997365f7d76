/*
 * Declares Retrofit suspend endpoints that POST a request body and return a ResponseTemplate whose
 * FeaturedCategoryMore payload may be null. Each call adds the static header JWT_TOKEN_NAME: HEAD
 * and must run inside a coroutine.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.service

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategoryMore
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryMoreReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.HomeShelfFastServiceMoreReq

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * @title 服务更多服务
 * @description
 * 获取更多快应用的API
 */
interface FastAppMoreService {
    /**
     * 获取更多快应用
     */
    @Headers(value = ["JWT_TOKEN_NAME:HEAD"])
    @POST("sms/v1/shelf/queryCategoryMore")
    suspend fun remoteFeaturedCategoryMoreList(@Body request: FeaturedCategoryMoreReq): ResponseTemplate<FeaturedCategoryMore?>

    /**
     * Posts a HomeShelfFastServiceMoreReq to the uniform-shelf path but yields the same payload
     * type as the category call, so both results parse the same way.
     */
    @Headers(value = ["JWT_TOKEN_NAME:HEAD"])
    @POST("sms/v1/uniformShelf/moreServiceList")
    suspend fun remoteHomeShelfMoreList(@Body request: HomeShelfFastServiceMoreReq): ResponseTemplate<FeaturedCategoryMore?>
}
