/*
 * Converts a HapSdkParamsJson into HapSdkParams, passing mediaId then adUnitId positionally to its
 * constructor.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.bean.HapSdkParams
import com.hihonor.intelligent.feature.fastserviceapp.bean.HapSdkParamsJson

internal fun HapSdkParamsJson.toHapSdkParams() =
    HapSdkParams(
        mediaId,
        adUnitId,
    )
