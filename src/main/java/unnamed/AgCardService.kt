/*
 * Declares a Retrofit endpoint that posts an AgCardAppsRequest to the popular-apps card content
 * path and hands back the parsed ResponseTemplate, which may be null.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.agcard.data.network.model.request.AgCardAppsRequest
import com.hihonor.intelligent.feature.agcard.data.network.model.response.AgCardAppsResponse
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

interface AgCardService {
    /**热门应用*/
    @POST("cos-app/v1/aggBiz/query/popularAppsCardNativeContent")
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Retrofit sends the caller's header map together with the two fixed entries from the Headers
     * annotation; being suspend, it has to be called from a coroutine.
     */
    suspend fun queryPopularAppsCard(
        @Body request: AgCardAppsRequest,
        @HeaderMap headers: Map<String, String>
    ): ResponseTemplate<AgCardAppsResponse>?
}
