package unnamed

import com.hihonor.intelligent.feature.search.domain.model.FastAppActionEntity
import com.hihonor.intelligent.feature.search.domain.model.SearchFastAppAction

/**
 * 将 SkipUrlsInfo 转换为 SearchFastAppAction
 *
 */
fun SkipUrlsInfo.toSearchFastAppAction() = SearchFastAppAction(
    actionType = actionType,
    deepLink = deepLink,
    pkgName = pkgName,
    sdkAction = parameters?.toSdkAction()
)

/**
 * 将 SkipUrlsInfo 转换为 FastAppActionEntity
 */
fun SkipUrlsInfo.toFastAppActionEntity() = FastAppActionEntity(
    deepLink = deepLink,
    appName = appName,
    actionType = actionType,
    parameters = parameters?.toParametersInfo(),
    minAndroidApiLevel = minAndroidApiLevel.toString(),
    pkgName = pkgName.toString(),
    minVersionCode = minVersionCode.toString(),
    minPlatformVersion = minPlatformVersion
)
