/*
 * Copies the type, appId, path and key fields of a ParametersJson into a new SdkAction.
 */
package unnamed

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastapp.data.network.model.ParametersJson

fun ParametersJson.toSdkAction(): SdkAction{
    return SdkAction(
        type = this.type,
        appId = this.appId,
        path = this.path,
        key = this.key,
    )
}
