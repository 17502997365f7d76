/*
 * Links a service id to an optional source id and monitor configs.
 */
package unnamed

data class MonitorLinkInfo(
    val serviceId: String,
    val sourceServiceId: String?,
    val monitorConfigs: List<MonitorConfigsInfo>?
)
