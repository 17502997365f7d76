/*
 * Maps the network JSON to MonitorConfigsInfo and converts each link; null links stay null.
 */
package unnamed

import com.hihonor.intelligent.feature.monitorlink.network.model.MonitorConfigsJson

/**
 * 转换
 */
internal fun MonitorConfigsJson.toMonitorConfig(): MonitorConfigsInfo {
    return MonitorConfigsInfo(
        action = this.action,
        links = this.links?.map { it.toLinkInfo() },
        applicationId = this.applicationId
    )
}
