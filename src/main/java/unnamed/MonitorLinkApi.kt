package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.monitorlink.bean.MonitorRequest
import com.hihonor.intelligent.feature.monitorlink.network.model.MonitorLinkDataJson
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The monitor-link service: the links to inspect, for the given service ids (all when empty). The
 * path is not in the first commit; it is written beside the monitor report's
 * (MonitorReportApi).
 */
interface MonitorLinkApi {
    @POST("track-service/v1/monitor/link/list")
    suspend fun getMonitorLink(@Body monitorRequest: MonitorRequest): ResponseTemplate<MonitorLinkDataJson>
}
