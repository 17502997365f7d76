package unnamed

import com.hihonor.servicecore.utils.ProcessUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

fun MediaAdData.toProcessInfo(): AdInfoEntity {

    // sdkType is always "1". requestCode comes from configPosition, seq from requestId and
    // position from realPosition. processName falls back to the package name when the current
    // process name is null.
    return AdInfoEntity(
        itemName = itemName,
        areaCode = areaCode,
        categoryId = categoryId,
        categoryName = categoryName,
        adId = adId,
        adUnitId = adUnitId,
        adRequestId = adRequestId,
        refreshTimes = refreshTimes,
        requestCode = configPosition,
        seq = requestId,
        obtainTime = obtainTime,
        bindState = bindState,
        position = realPosition,
        sdkType = "1",
        processName = ProcessUtils.getCurrentProcessName(serviceCoreGlobalContext) ?: serviceCoreGlobalContext.packageName
    )
}
