/*
 * Declares the Retrofit service for the Mine page. Each suspend method posts its request object as
 * the JSON body and returns a nullable wrapped response. The two aggregation calls share one path
 * and header set and differ only in the model type expected inside MineResponse.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.minepage.data.network.model.MineRequestParam
import com.hihonor.intelligent.feature.minepage.data.network.model.MineResponse
import com.hihonor.intelligent.feature.minepage.domain.model.MineDataModel
import com.hihonor.intelligent.feature.minepage.domain.model.MineRefreshDataModel
import com.hihonor.intelligent.feature.minepage.push.model.QueryPushMessageByBizCodeReq
import com.hihonor.intelligent.feature.minepage.push.model.QueryPushMessageByBizCodeRes

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Mine页Api接口
 */
interface MineApi {

    /**
     * Retrofit adds the static header named JWT_TOKEN_NAME with value HEAD to the request, and the
     * same applies to the other listed headers on each method below.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("hmop/biz/honorboard_aggregation/v1")
    suspend fun fetchMineData(
        @Body mineRequestParam: MineRequestParam): MineResponse<MineDataModel?>?

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("hmop/biz/honorboard_aggregation/v1")
    suspend fun fetchMineDashboard(@Body request: MineRequestParam): MineResponse<MineRefreshDataModel?>?

    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("cos-app/v1/resource/queryResourceByBizCode")
    suspend fun queryPushMessages(
            @Body request: QueryPushMessageByBizCodeReq
    ): ResponseTemplate<QueryPushMessageByBizCodeRes?>?
}
