package unnamed

import com.hihonor.intelligent.feature.agcard.data.network.model.response.AgCardBizAppsJson
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardRedDotInfo

/**
 * Builds the AG card's biz info from the server's body: the apps of its ad slots (each with the
 * request's id and the body's source type as its tracking id), the app market's deeplink and the
 * red-dot settings.
 */
object AgCardBizInfoFactory {
    fun create(body: AgCardBizAppsJson, requestId: String): AgCardBizInfo = AgCardBizInfo(
        requestId = requestId,
        agCardAppInfos = body.popularAppsBiz?.adInfos
            ?.mapNotNull { it.material?.toAgCardAppInfo(requestId, body.sourceType) }
            ?.toMutableList(),
        assDeeplink = body.assDeeplink,
        redDotConfig = body.redDotConfig?.let { AgCardRedDotInfo(it.redDotSwitch, it.showInterval) },
        sourceType = body.sourceType
    )
}
