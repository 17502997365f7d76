package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.data.database.model.NegFeedInfo

/**
 * ext2 supplies the feedback reason and ext3 the response token.
 */
fun FastService.toNegFeedInfo(): NegFeedInfo {
    return NegFeedInfo(
        dataType = serviceDataType.dataTypeName(),
        channelCode = serviceChannel.channelName(),
        reason =ext2 ,
        responseToken = ext3
    )
}
