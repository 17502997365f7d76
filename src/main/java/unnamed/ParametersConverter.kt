/*
 * Maps a ParametersJson onto the ParametersInfo and SdkAction models by copying its fields in
 * order. Only the ParametersInfo conversion replaces a null type with "0".
 */
package unnamed

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.search.data.network.model.ParametersInfo
import com.hihonor.intelligent.feature.search.data.network.model.ParametersJson

internal fun ParametersJson.toParametersInfo(): ParametersInfo {
    return ParametersInfo(
        this.appId,
        this.type ?: "0",
        this.path,
        this.key
    )
}

internal fun ParametersJson.toSdkAction(): SdkAction {
    // The type is passed as is, without the "0" default used above.
    return SdkAction(type, appId, path)
}
