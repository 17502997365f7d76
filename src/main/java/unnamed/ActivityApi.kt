/*
 * Retrofit interface whose single suspend call posts a RedDotRequest body and returns
 * ActivitiesInfo wrapped in OperationResponseTemplate.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.ActivitiesInfo
import com.hihonor.servicecore.reddot.bean.OperationResponseTemplate
import com.hihonor.servicecore.reddot.bean.RedDotRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ActivityApi {

    /**
     * 获取活动列表
     *
     * @param request 请求参数
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Relative path, resolved against the base URL of the Retrofit instance.
     */
    @POST("cos-app/v1/activity/listByApp")
    suspend fun fetchActivities(
        @Body request: RedDotRequest
    ): OperationResponseTemplate<ActivitiesInfo>
}
