package unnamed

import com.hihonor.intelligent.feature.monitorlink.network.model.LinkJson

/**
 * monitorProvider becomes moduleName; url passes through unchanged.
 */
internal fun LinkJson.toLinkInfo() = LinksInfo(
    moduleName = monitorProvider,
    url = url,
)
