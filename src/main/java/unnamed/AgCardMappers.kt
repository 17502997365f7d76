/*
 * Converts a card business-info model to and from its database entity. The app list and the
 * red-dot config are stored as JSON strings written with Moshi and are parsed back when read,
 * while the other fields are copied unchanged. A null nested field stays null in both directions.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.domain.model.AgCardAppInfo
import com.hihonor.intelligent.feature.agcard.domain.model.AgCardRedDotInfo
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

/*
 * AGCardBizInfo 与数据库实体的转换器
 */

fun AgCardBizInfo.toEntity(cardId: String): AgCardBizInfoEntity {
    return AgCardBizInfoEntity(
        cardId = cardId,
        agCardAppInfos = agCardAppInfos?.let {
            // A parameterized List<AgCardAppInfo> type is built because the runtime List class
            // alone cannot tell Moshi the element type after erasure.
            val listType = Types.newParameterizedType(List::class.java, AgCardAppInfo::class.java)
            it.toJson(listType)
        },
        assDeeplink = assDeeplink,
        redDotConfig = redDotConfig?.toJson(AgCardRedDotInfo::class.java),
        sourceType = sourceType,
        refreshTime = refreshTime
    )
}

fun AgCardBizInfoEntity.toModel(): AgCardBizInfo {
    return AgCardBizInfo(
        cardId = cardId,
        agCardAppInfos = agCardAppInfos?.let {
            // If parsing yields null, the model's app list is null; otherwise it becomes a mutable
            // copy of the parsed list.
            MoshiUtils.fromJson<List<AgCardAppInfo>>(it, Types.newParameterizedType(List::class.java, AgCardAppInfo::class.java))?.toMutableList()
        },
        assDeeplink = assDeeplink,
        redDotConfig = redDotConfig?.let { MoshiUtils.fromJson(it, AgCardRedDotInfo::class.java) },
        sourceType = sourceType,
        refreshTime = refreshTime
    )
}
