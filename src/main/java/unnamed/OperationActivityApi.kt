/*
 * Retrofit suspend POST endpoints for reporting operation-activity consumption and clearing
 * consume records. Both return nullable response templates.
 */
package unnamed

import com.hihonor.servicecore.reddot.bean.EventClearRequest
import com.hihonor.servicecore.reddot.bean.EventReportRequest
import com.hihonor.servicecore.reddot.bean.OperationResponseTemplate
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface OperationActivityApi {

    /**
     * The header is added to each request; how it is used depends on the HTTP client setup.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v1/operationActivity/consume")
    suspend fun reportConsume(
        @Body request: EventReportRequest,
    ): OperationResponseTemplate<Any>?


    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v1/operationActivity/consumeRecord/clear")
    suspend fun clearConsumeRecord(@Body request: EventClearRequest): OperationResponseTemplate<Any>?
}
