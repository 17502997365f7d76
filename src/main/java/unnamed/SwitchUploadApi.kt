/*
 * A Retrofit service that POSTs an upload-switches request body as a suspend call. It sends two
 * fixed JWT header entries, and its response may be null.
 */
package unnamed

import com.hihonor.intelligent.switches.data.network.model.SwitchResponseTemplate
import com.hihonor.intelligent.switches.data.network.model.UploadSwitchesRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 上报开关数据封装类
 */
interface SwitchUploadApi {
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v1/home/uploadSwitches")
    suspend fun uploadSwitches(@Body requestBody: UploadSwitchesRequest): SwitchResponseTemplate<*>?
}
