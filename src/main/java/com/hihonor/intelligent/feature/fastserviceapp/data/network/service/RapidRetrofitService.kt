/*
 * Groups Retrofit suspend endpoints for searching fast apps and reading their categories and
 * category tabs. Every call is a POST that adds the static headers JWT_TOKEN_NAME: HEAD and
 * JWT_USERID_NAME: HEAD and wraps its result in ResponseTemplate.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.network.service

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppListJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.RapidCategoryJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.SelectTabListJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.SelectTabRequest
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.ServiceCategoryListJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.ServiceCategoryRequest
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.SearchFastAppRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every method is a suspend function, so each one must be called from a coroutine.
 */
interface RapidRetrofitService {

    /**
     * 利用Retrofit框架搜索快应用
     */
    @POST("uic/v3/fastService/list")
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    suspend fun searchFastAppAsync(@Body request: SearchFastAppRequest): ResponseTemplate<RapidCategoryJson?>


    /**
     * 获取全部快应用分类
     */
    @POST("sms/v1/shelfCategory/categoryTab/list")
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    suspend fun remoteAllFastAppCategory(@Body request: ServiceCategoryRequest): ResponseTemplate<ServiceCategoryListJson?>

    /**
     * Declares no body parameter, so the POST carries no request content, and the FastAppListJson
     * it returns may be null.
     */
    @POST("sms/v1/fastService/listByCategory")
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    suspend fun searchAllFastAppAsync(): ResponseTemplate<FastAppListJson?>

    /**
     * Unlike the other methods, both the template and its payload are nullable here, so callers
     * need two null checks.
     */
    @POST("sms/v2/shelfCategory/selectedTab/categoryMore")
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    suspend fun remoteCategoryData(@Body request: SelectTabRequest): ResponseTemplate<SelectTabListJson?>?
}
