package unnamed

import com.hihonor.intelligent.feature.monitorlink.network.model.LinkJson

/**
 * monitorProvider and url pass through unchanged.
 */
internal fun LinkJson.toLinkInfo() = LinksInfo(
    monitorProvider = monitorProvider,
    url = url,
)
