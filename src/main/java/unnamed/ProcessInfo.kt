package unnamed

import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

fun MediaAdData.toProcessInfo(): AdInfoEntity {

    // reportState always starts as "1". progressName is the current process name, or the
    // package name when that is null.
    return AdInfoEntity(
        itemName = itemName,
        areaCode = areaCode,
        categoryId = categoryId,
        categoryName = categoryName,
        adId = adId,
        adUnitId = adUnitId,
        adRequestId = adRequestId,
        refreshTimes = refreshTimes,
        configPosition = configPosition,
        requestId = requestId,
        obtainTime = obtainTime,
        bindState = bindState,
        realPosition = realPosition,
        reportState = "1",
        progressName = ProcessUtils.getCurrentProcessName(serviceCoreGlobalContext) ?: serviceCoreGlobalContext.packageName
    )
}
