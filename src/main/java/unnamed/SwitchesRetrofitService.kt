package unnamed

import com.hihonor.intelligent.switches.data.network.model.ListSwitchesRequset
import com.hihonor.intelligent.switches.data.network.model.SwitchJson
import com.hihonor.intelligent.switches.data.network.model.SwitchResponseTemplate
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The switches' list service: the switches that the server keeps for the account, which the
 * person module's SwitchesManager reads back (code "1" is success). The path stands beside
 * SwitchUploadApi's upload.
 */
interface SwitchesRetrofitService {
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v1/home/listSwitches")
    suspend fun getSwitchList(
        @Body request: ListSwitchesRequset = ListSwitchesRequset()
    ): SwitchResponseTemplate<List<SwitchJson>>
}
