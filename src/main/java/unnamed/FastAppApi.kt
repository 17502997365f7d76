package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppRequestEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixFastAppResponseEntity
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * feature-api.
 */
interface FastAppApi {
    /**
     * Get fastApp list.
     *
     * @param requestBody request body
     * @param map request headers
     * @return response template holding the MixFastAppResponseEntity
     */
    @POST("uic/v4/fastService/list")
    @Headers(value = ["JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD"])
    suspend fun queryFastAppList(
        @Body requestBody: MixFastAppRequestEntity,
        @HeaderMap map: Map<String, String>?
    ): ResponseTemplate<MixFastAppResponseEntity>
}
