/*
 * Extension helpers for RangeCard. They make a field-by-field copy, post-process the attached
 * resource into source, ID and recall-type fields, and map the card to HiBoardCardInfo. None of
 * the three calls another.
 */
package unnamed

import com.hihonor.intelligent.feature.cardshelf.domain.model.HiBoardCardInfo
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.utils.HosUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 复制一个对象，未列出的字段使用默认值
 */
fun RangeCard.copyRangeCard(): RangeCard {
    // Properties not passed here, such as sdkSourceType, resourceId and recallTypes, take their
    // initial values rather than the source card's values.
    return RangeCard(serviceName = serviceName, appName = appName, serviceId = serviceId, card = card, pstate = pstate, serviceKey = serviceKey, recallType = recallType, categoryName = categoryName, categoryCode = categoryCode, isReportLocation = isReportLocation, recallAppInfo = recallAppInfo, operationInfo = operationInfo, resource = resource, algoId = algoId, algoTraceId = algoTraceId, isFromHosSdk = isFromHosSdk, reportInfo = reportInfo, classifyInfo = classifyInfo, isAdded = isAdded)
}

/**
 * 统一处理透传资源页面
 */
fun RangeCard.handleResource() {
    // A null resource leaves the card unchanged.
    resource?.let { hosResource ->
        if (isFromHosSdk == true) {
            // isFromHosSdk is nullable, and only an explicit true copies the source type.
            sdkSourceType = hosResource.baseInfo.resourceSource
        }
        resourceId = hosResource.baseInfo.uniqueId
        // Both checks must return exactly true and false, so a null from either skips the lookup.
        // The recall type is computed in a new coroutine on the default dispatcher, so recallTypes
        // is assigned some time after this function returns.
        if (hosResource.isDownloadRecommend() == true && hosResource.isDownloadAppInstalled() == false) {
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                recallTypes = HosUtils.findRecallType(hosResource)
            }
        }
    }

}

/**
 * 转换成负一屏卡片数据对象
 */
fun RangeCard.toHiBoardCardInfo(): HiBoardCardInfo {
    // A null card yields an empty cardId and null card fields.
    return HiBoardCardInfo(
        cardId = card?.cardId ?: "",
        serviceId = serviceId,
        type = card?.type,
        serviceKey = serviceKey,
        size = card?.size,
        serviceName = serviceName,
        cardName = serviceName,
        showUrl = card?.showUrls,
        showImgUrl = card?.showImgUrls,
        showPackageName = card?.showPackageName,
        showClassName = card?.showClassName,
        versionCode = card?.versionCode,
        pstate = pstate,
        minPlatformVersion = card?.minPlatformVersion,
        minVersion = card?.minVersion,
        minAndroidApiLevel = card?.minAndroidApiLevel,
        appName = card?.appName,
    )
}
