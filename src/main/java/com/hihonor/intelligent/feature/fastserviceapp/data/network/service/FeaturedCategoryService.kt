/*
 * Defines Retrofit suspend endpoints for featured category mode, both sending the static header
 * JWT_TOKEN_NAME: HEAD. The category list call declares a non-null CategoryListJson payload. The
 * service selection call declares its FeaturedServiceResp as nullable.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.service

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.CategoryListJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FeaturedServiceResp
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedServiceReq

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * @title 精品分类专用Service
 */
interface FeaturedCategoryService {
    /**
     * 精品模式分类获取
     */
    @Headers(value = ["JWT_TOKEN_NAME:HEAD"])
    @POST("sms/shelf/queryCategoryList/fastService/v1")
    suspend fun remoteFeaturedCategoryList(@Body request: FeaturedCategoryReq): ResponseTemplate<CategoryListJson>

    /**
     * The payload type is nullable, so callers must handle a template whose data is null.
     */
    @Headers(value = ["JWT_TOKEN_NAME:HEAD"])
    @POST("sms/v1/shelf/select")
    suspend fun remoteFeaturedServices(@Body request: FeaturedServiceReq): ResponseTemplate<FeaturedServiceResp?>
}
