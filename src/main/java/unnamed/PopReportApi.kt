/*
 * A Retrofit service with two suspending POST calls: one queries valid pops and one uploads a
 * result. Each sends its request object as the body with the same two fixed header entries. Each
 * returns a nullable response template, with a typed pop payload or any payload.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.QueryValidPopRequest
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopJson
import com.hihonor.intelligent.feature.card.data.network.dialog.model.result.UploadResultRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 弹窗计算上报接口
 */
interface PopReportApi {
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("cos-app/v1/pop/queryValidPop")
    suspend fun queryValidPop(@Body request: QueryValidPopRequest): ResponseTemplate<ValidPopJson>?

    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v1/report/updateResult")
    suspend fun uploadResult(@Body request: UploadResultRequest): ResponseTemplate<Any>?
}
