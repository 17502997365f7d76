/*
 * Declares three suspending Retrofit POST calls to the uniform-shelf backend, each sending a
 * request object as the JSON body and receiving its payload wrapped in ResponseTemplate. All three
 * add the fixed JWT_TOKEN_NAME header, and only the service-list call also takes a caller-supplied
 * header map.
 */
package com.hihonor.intelligent.feature.cardshelf.data.network

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfMoreRequest
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfRequestNew
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CategoryListRequest
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CategoryResponseJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceDataJson
import com.hihonor.intelligent.feature.cardshelf.data.network.model.ServiceResponseJson
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

interface CardShelfRetrofitService {

    /**
     * Fetches the main service list, and each entry in args is sent as an extra HTTP header next
     * to the fixed one.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/uniformShelf/serviceList")
    suspend fun remoteCardShelfAsync(
        @Body cardShelfRequestNew: CardShelfRequestNew,
        @HeaderMap args: Map<String, String>,
    ): ResponseTemplate<ServiceResponseJson>


    /**
     * more卡片服务
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/uniformShelf/moreServiceList")
    suspend fun remoteCardShelfMoreAsync(
        @Body cardShelfMoreRequest: CardShelfMoreRequest
    ): ResponseTemplate<ServiceDataJson>


    /**
     * 获取楼层数据
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/uniformShelf/categoryList")
    suspend fun remoteCategoryListAsync(
        @Body args: CategoryListRequest
    ): ResponseTemplate<CategoryResponseJson>
}
