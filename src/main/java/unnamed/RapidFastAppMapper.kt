/*
 * Maps a network RapidFastAppJson into the database entities and into the domain FastApp. Each
 * entity mapper copies the same display and algorithm fields, leaves serviceUid null and stores
 * the action list as JSON text. The cold, CTR, DIY, recommend and serialized mappers each stamp
 * their own fixed multiChannel value, while toFastAppEntity and toFastApp take the channel from
 * the caller. Mappers that accept indexInChannel store it unchanged as position, and toFastApp
 * alone keeps actions as typed objects instead of text.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppActionJson
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.toJson

@JvmName("toColdFastAppEntity")
fun RapidFastAppJson.toColdFastAppEntity(indexInChannel: Int): ColdFastAppEntity {
    // actionList is serialized with toJson in the shape of RapidFastAppActionJson. A null list
    // stays null because of the safe call rather than becoming JSON text.
    return ColdFastAppEntity(
        serviceId,
        serviceUid = null,
        position = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionList = actionList?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = "6",
    )
}

@JvmName("toCtrFastAppEntity")
fun RapidFastAppJson.toCtrFastAppEntity(indexInChannel: Int): CtrFastAppEntity {
    // Differs from toColdFastAppEntity only in entity type and multiChannel value. When
    // RapidFastAppJson gains or loses a field, these parallel field lists must all be updated
    // together.
    return CtrFastAppEntity(
        serviceId,
        serviceUid = null,
        position = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionList = actionList?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = "3",
    )
}

@JvmName("toDiyFastAppEntity")
fun RapidFastAppJson.toDiyFastAppEntity(indexInChannel: Int): DiyFastAppEntity {
    // Same field mapping as the cold and CTR variants. Only the target entity and the multiChannel
    // value change.
    return DiyFastAppEntity(
        serviceId,
        serviceUid = null,
        position = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionList = actionList?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = "1",
    )
}

@JvmName("toFastApp")
fun RapidFastAppJson.toFastApp(
    channel: String,
    timeRecordForFastTrack: TimeRecordForFastTrack? = null
): FastApp {
    // Converts each raw action into a FastAppAction and passes channel and the optional timing
    // record through unchanged. Given expectIndex "3", the result is 2. "0", a negative value,
    // non-numeric text or null all yield null.
    return FastApp(
        serviceId = serviceId,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionlist = actionList?.map { it.toRapidFastAppAction() },
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = channel,
        trackTimeRecord = timeRecordForFastTrack,
        // 服务端下标从 1 开始，转换为从 0 开始
        expectIndex = expectIndex?.toIntOrNull()?.takeIf { it > 0 }?.minus(1)
    )
}

@JvmName("toFastAppEntity")
fun RapidFastAppJson.toFastAppEntity(channel: String): FastAppEntity {
    // No position is set here, unlike the mappers that take indexInChannel. The raw action JSON
    // models are serialized as they are.
    return FastAppEntity(
        serviceId,
        serviceUid = null,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionlist = actionList?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = channel,
    )
}

@JvmName("toSerializedFastAppEntity")
fun RapidFastAppJson.toSerializedFastAppEntity(): FastAppEntity {
    // Serializes the converted FastAppAction list, not the raw JSON models. The stored text
    // therefore follows FastAppAction's field layout rather than RapidFastAppActionJson's, unlike
    // the other entity mappers.
    return FastAppEntity(
        serviceId,
        serviceUid = null,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionlist = actionList?.map { it.toRapidFastAppAction() }?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = "5",
    )
}

@JvmName("toRecommendFastAppEntity")
fun RapidFastAppJson.toRecommendFastAppEntity(indexInChannel: Int): RecommendFastAppEntity {
    // Same field mapping as the cold mapper apart from the entity type and its multiChannel value.
    return RecommendFastAppEntity(
        serviceId,
        serviceUid = null,
        position = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        actionList = actionList?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        multiChannel = "2",
    )
}

/** A skip URL of the rapid list as the domain's action (deep link, package, minimum version, name). */
fun RapidFastAppActionJson.toRapidFastAppAction(): FastAppAction =
    FastAppAction(actionType, deeplink, pkgName, minVersionCode, appName = appName)
