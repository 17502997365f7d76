/*
 * Declares the remote search endpoints as Retrofit calls. Each method is a suspending POST that
 * sends a request model as the body and returns the server payload wrapped in ResponseTemplate.
 * Every call carries the same static header, and the paths are resolved against the base URL of
 * the Retrofit instance that creates this interface. Callers must invoke these methods from a
 * coroutine, and a failed call surfaces as an exception at the suspension point.
 */
package com.hihonor.intelligent.feature.search.data.network.service

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.search.data.network.model.BoothServiceList
import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchDefaultJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchRecommendJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchRequest
import retrofit2.http.POST
import retrofit2.http.Body
import retrofit2.http.Headers

/**
 * 访问远程数据的方法
 *
 */
interface SearchRetrofitService {
    /**
     * 基础服务-默认搜索/保底搜索数据
     * url地址 https://{host}/sms/v1/default/queryAppDefaultList
     * 请求头添加JWT身份验证，Token放置在HEAD中，相关类型使用"JWT_TOKEN_NAME:HEAD"
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/default/queryAppDefaultList")
    suspend fun remoteDefaultSearchWord(@Body request: SearchRequest)
            : ResponseTemplate<SearchDefaultJson>

    /*
      搜索框文案接口
       */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/search/searchWord")
    suspend fun remoteSearchInfoAsync(@Body request: SearchRequest)
            : ResponseTemplate<String>


    /**
     * Full-text search uses the v5 path and gets a typed SearchFullJson payload, whereas the
     * search-box text call above returns a plain String.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v5/search/fullTextSearch")
    suspend fun remoteSearchFullText(@Body request: SearchFullTextRequest)
            : ResponseTemplate<SearchFullJson>

    /**
     * This is the one endpoint under the sor/ prefix rather than sms/. It shares the base URL and
     * header with the others and returns a BoothServiceList.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sor/v1/boothOperation/queryServiceList")
    suspend fun remoteQueryServiceList(@Body request: QueryServiceListRequest)
            : ResponseTemplate<BoothServiceList>

    /**
     * 上拉推荐列表
     *
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v5/recommend/queryAppRecommendList")
    suspend fun remoteSearchRecommendList(@Body request: SearchListRequest): ResponseTemplate<List<SearchRecommendJson?>>

}
