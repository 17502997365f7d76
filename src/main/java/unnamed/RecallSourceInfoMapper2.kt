package unnamed

import com.hihonor.feed.data.bean.RecallSourceInfo
import com.hihonor.feed.data.bean.RecallSourceInfoJson

/**
 * The feed's space-config mapper (SpaceInfoMapper2) calls this: the feed's copy of
 * RecallSourceInfoJson to RecallSourceInfo, field for field.
 */
fun RecallSourceInfoJson.toRecallSourceInfo(): RecallSourceInfo {
    return RecallSourceInfo(
        recallSourceType = this.recallSourceType,
        hapSdkParams = this.hapSdkParams?.toHapSdkParams()
    )
}
