/*
 * Converts a MonitorLinkJson into either a MonitorLinkInfo, mapping each config with
 * toMonitorConfig, or a MonitorLinkInfoEntity whose configs go through toJson; a null config list
 * stays null.
 */
package unnamed

import com.hihonor.intelligent.feature.monitorlink.network.model.MonitorLinkJson
import com.hihonor.servicecore.utils.toJson

object MonitorLinkMapper {

    fun toModel(data: MonitorLinkJson): MonitorLinkInfo {
        return MonitorLinkInfo(data.serviceId, data.sourceServiceId, data.monitorConfigs?.map {
            it.toMonitorConfig()
        })
    }

    fun toRequestBody(data: MonitorLinkJson): MonitorLinkInfoEntity {
        return MonitorLinkInfoEntity(data.serviceId, data.sourceServiceId, data.monitorConfigs?.toJson())
    }
}
