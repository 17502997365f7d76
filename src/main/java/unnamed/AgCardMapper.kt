/*
 * Builds AgCardBizInfo from aggBizBody plus the request id; null when aggBizBody is null.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.data.network.model.response.AgCardAppsResponse

fun AgCardAppsResponse.toAgCard(requestId: String): AgCardBizInfo? {
    return this.aggBizBody?.let { bizbodyjson ->
        AgCardBizInfoFactory.create(bizbodyjson, requestId)
    }
}
