/*
 * Declares suspend Retrofit calls for the search backend. Each call posts its request object as
 * the JSON body and returns the payload wrapped in ResponseTemplate. Callers invoke them from a
 * coroutine. Paths are relative, so they resolve against the Retrofit instance's base URL.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.search.data.network.model.BoothServiceList
import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchDefaultJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchRecommendJson
import com.hihonor.intelligent.feature.search.data.network.model.SearchRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface SearchApi {

    /**
     * All four calls carry this same static header, named JWT_TOKEN_NAME with the value HEAD.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/default/queryAppDefaultList")
    suspend fun queryAppDefaultList(
        @Body request: SearchRequest,
    ): ResponseTemplate<SearchDefaultJson>

    /**
     * Unlike the other calls, this returns a list of results inside ResponseTemplate.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v5/recommend/queryAppRecommendList")
    suspend fun queryAppRecommendList(
        @Body request: SearchListRequest,
    ): ResponseTemplate<List<SearchRecommendJson>>

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v5/search/fullTextSearch")
    suspend fun fullTextSearch(
        @Body request: SearchFullTextRequest,
    ): ResponseTemplate<SearchFullJson>

    /**
     * This call uses the sor path prefix, while the other three use sms.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sor/v1/boothOperation/queryServiceList")
    suspend fun queryServiceList(
        @Body request: QueryServiceListRequest,
    ): ResponseTemplate<BoothServiceList>

}
