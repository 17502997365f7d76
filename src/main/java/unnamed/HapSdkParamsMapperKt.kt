/*
 * Maps HapSdkParamsJson onto HapSdkParams by copying its media id and ad unit id.
 */
package unnamed

import com.hihonor.feed.data.bean.HapSdkParams
import com.hihonor.feed.data.bean.HapSdkParamsJson

fun HapSdkParamsJson.toHapSdkParams(): HapSdkParams {
    return HapSdkParams(
        mediaId = this.mediaId,
        adUnitId = this.adUnitId
    )
}
