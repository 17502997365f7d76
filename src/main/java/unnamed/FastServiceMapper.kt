package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.data.database.model.NegFeedInfo

/**
 * ext2 supplies the data id and ext3 the ad id.
 */
fun FastService.toNegFeedInfo(): NegFeedInfo {
    return NegFeedInfo(
        resourceType = serviceDataType.dataTypeName(),
        sourceType = serviceChannel.channelName(),
        dataId =ext2 ,
        adid = ext3
    )
}

/** The resource type that a stored service data type (ServiceDataType) stands for. */
fun Int.dataTypeName(): String = when (this) {
    ServiceDataType.SERVICE_DATA_TYPE_BANNER.code -> "banner"
    ServiceDataType.SERVICE_DATA_TYPE_APP_ICON.code -> "app"
    else -> "icon_service"
}

/** The name of the channel (ChannelType) whose code a service was stored under; an unknown code stands as it is. */
fun String.channelName(): String = ChannelType.values().firstOrNull { it.getCode() == this }?.name ?: this
