package unnamed

import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppAction

fun FastAppAction.toClickAction(): ClickAction
{
    return ClickAction(actionType, deepLink, pkgName, appName, sdkAction)
}


fun FastAppAction.toActionJson(): FastAppActionJson
{
    // deepLink fills both the second and the third constructor arguments. A null parameters stays
    // null.
    return FastAppActionJson(
        actionType, deepLink, deepLink, pkgName,
        minVersionCode, minAndroidApiLevel, minPlatformVersion,
        parameters?.toParametersJson()
    )
}
