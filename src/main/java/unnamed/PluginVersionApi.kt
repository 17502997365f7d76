/*
 * Retrofit service that posts a latest-plugin-version request body and, as a suspend call, returns
 * the parsed list of version results, which may be null.
 */
package unnamed

import com.hihonor.hm.plugin.service.bean.GetLatestPluginVersionReq
import com.hihonor.hm.plugin.service.bean.PluginInfo
import com.hihonor.hm.plugin.service.bean.PluginVersionResultDTO
import retrofit2.http.Body
import retrofit2.http.POST

interface PluginVersionApi {

    @POST("api/plugin/plugin-version-service/v1/getLatestPluginVersion/")
    suspend fun getLatestPluginVersion(
        @Body request: GetLatestPluginVersionReq
    ): List<PluginVersionResultDTO<PluginInfo>>?
}
