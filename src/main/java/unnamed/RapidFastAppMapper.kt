package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.toJson

/**
 * Cold entities are stored with pageId "6". actionList keeps skipUrls as raw JSON, and is null
 * when skipUrls is null.
 */
@JvmName("toColdFastAppEntity")
fun RapidFastAppJson.toColdFastAppEntity(indexInChannel: Int): ColdFastAppEntity {
    return ColdFastAppEntity(
        serviceId,
        indexInChannel = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = "6",
    )
}

/**
 * Same mapping as the cold variant, but CTR entities use pageId "3".
 */
@JvmName("toCtrFastAppEntity")
fun RapidFastAppJson.toCtrFastAppEntity(indexInChannel: Int): CtrFastAppEntity {
    return CtrFastAppEntity(
        serviceId,
        indexInChannel = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = "3",
    )
}

/**
 * Same mapping as the cold variant, but DIY entities use pageId "1".
 */
@JvmName("toDiyFastAppEntity")
fun RapidFastAppJson.toDiyFastAppEntity(indexInChannel: Int): DiyFastAppEntity {
    return DiyFastAppEntity(
        serviceId,
        indexInChannel = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = "1",
    )
}

/**
 * pageId comes from channel. For expectIndex, "3" becomes 2, while "0", "-1", non-numeric text or
 * null become null.
 */
@JvmName("toFastApp")
fun RapidFastAppJson.toFastApp(
    channel: String,
    timeRecordForFastTrack: TimeRecordForFastTrack? = null
): FastApp {
    return FastApp(
        serviceId = serviceId,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        skipUrls = skipUrls?.map { it.toRapidFastAppAction() },
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = channel,
        timeRecordForFastTrack = timeRecordForFastTrack,
        // 服务端下标从 1 开始，转换为从 0 开始
        expectIndex = expectIndex?.toIntOrNull()?.takeIf { it > 0 }?.minus(1)
    )
}

/**
 * Unlike the indexed variants, this carries no indexInChannel, and pageId follows the caller's
 * channel.
 */
@JvmName("toFastAppEntity")
fun RapidFastAppJson.toFastAppEntity(channel: String): FastAppEntity {
    return FastAppEntity(
        serviceId,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = channel,
    )
}

/**
 * pageId is fixed to "5". Here actionList is serialized after converting each skip URL with
 * toRapidFastAppAction, so its JSON shape differs from the other entity mappers.
 */
@JvmName("toSerializedFastAppEntity")
fun RapidFastAppJson.toSerializedFastAppEntity(): FastAppEntity {
    return FastAppEntity(
        serviceId,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.map { it.toRapidFastAppAction() }?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = "5",
    )
}

/**
 * Same mapping as the cold variant, but recommend entities use pageId "2".
 */
@JvmName("toRecommendFastAppEntity")
fun RapidFastAppJson.toRecommendFastAppEntity(indexInChannel: Int): RecommendFastAppEntity {
    return RecommendFastAppEntity(
        serviceId,
        indexInChannel = indexInChannel,
        recallChannel = recallChannel,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryCode = categoryCode,
        actionList = skipUrls?.toJson(),
        algoId = algoId,
        reqId = reqId,
        algoTraceId = algoTraceId,
        pageId = "2",
    )
}
