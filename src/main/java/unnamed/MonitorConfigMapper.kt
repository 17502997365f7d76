/*
 * Maps a stored monitor link entity to its domain form. Moshi parses the JSON string of monitor
 * configs into a list, and each element is converted to a monitor config. A null string or a null
 * parse result leaves the configs null.
 */
package unnamed

import com.hihonor.intelligent.feature.monitorlink.network.model.MonitorConfigsJson
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.squareup.moshi.JsonAdapter

fun MonitorLinkInfoEntity.toMonitorLinkInfo(): MonitorLinkInfo {
    val serviceId = this.serviceId
    val sourceServiceId = this.sourceServiceId
    val componentList = this.monitorConfigs?.let { json ->
        val adapter: JsonAdapter<List<MonitorConfigsJson>> =
            MoshiUtils.moshiBuild.adapter(object : TypeToken<List<MonitorConfigsJson>>() {}.type)
        adapter.fromJson(json)?.map { it.toMonitorConfig() }
    }

    return MonitorLinkInfo(
        serviceId = serviceId,
        sourceServiceId = sourceServiceId,
        monitorConfigs = componentList
    )
}
