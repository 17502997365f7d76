/*
 * Retrofit service with one suspend call that POSTs task event infos as the body with a fixed
 * header and returns a ResponseTemplate of any payload.
 */
package unnamed

import com.hihonor.servicecore.taskeventreport.data.network.model.ResponseTemplate
import com.hihonor.servicecore.taskeventreport.data.network.model.TaskEventInfos
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface TaskEventApi {

    @POST("track-service/v1/task/eventReport")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun reportTaskEvents(@Body request: TaskEventInfos): ResponseTemplate<*>
}
