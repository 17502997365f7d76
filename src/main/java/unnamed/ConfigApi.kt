/*
 * Retrofit interface with two suspend POST calls to the config service, one for the client config
 * list and one for a board config detail, each returning its JSON inside ResponseTemplate.
 */
package unnamed

import com.hihonor.intelligent.appconfig.data.network.model.AppConfigJson
import com.hihonor.intelligent.appconfig.data.network.model.AppConfigRequest
import com.hihonor.intelligent.appconfig.data.network.model.ConfigJson
import com.hihonor.intelligent.appconfig.data.network.model.ConfigRequest
import com.hihonor.intelligent.base.data.ResponseTemplate

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ConfigApi {
    /**
     * Each call sends the fixed header JWT_TOKEN_NAME with value HEAD.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sor/v1/clientconfig/list")
    suspend fun fetchAppConfigList(@Body request: AppConfigRequest): ResponseTemplate<AppConfigJson>

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sor/v1/honorboardConfig/detail")
    suspend fun fetchConfigDetail(@Body request: ConfigRequest): ResponseTemplate<ConfigJson>
}
