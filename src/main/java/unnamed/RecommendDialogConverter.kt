package unnamed

import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopJson;
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo;
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogPermanent;
import com.hihonor.servicecore.utils.Logger;
import com.hihonor.servicecore.utils.toJson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Returns null when there is no pop entry, no usable resource, or no baseInfo or popTag.
 */
fun ValidPopJson.toRecommendDialogInfo(): RecommendDialogInfo? {
    // Only the first pop entry is converted. Any further entries are ignored.
    val firstValidPopInfoJson = popInfo?.firstOrNull()
    var recommendDialogInfo: RecommendDialogInfo? = null
    firstValidPopInfoJson?.let { validPopInfoJson->
        var recommendDialogInfoPermanents = ArrayList<RecommendDialogPermanent>()
        validPopInfoJson.resources?.map {
            // Resources without cardInfo add no entry and do not update the result.
            it.cardInfo?.run {
                val recommendDialogPermanent = RecommendDialogPermanent(
                    cardId = cardBaseInfo?.cardId,
                    serviceId = cardBaseInfo?.serviceId,
                    cardCode = cardParam?.cardCode,
                    serviceKey = cardParam?.nativeParam?.serviceKey,
                    cardSize = cardBaseInfo?.cardSize,
                    serviceName = presentInfo?.serviceName,
                    description = presentInfo?.brief,
                    cardMenuInfo = cardMenuInfo?.let {cardMenus-> cardMenus.toRecommendDialogMenus() },
                    showPackageName = cardParam?.jsParam?.showPackageName ?: cardParam?.widgetParam?.showPackageName,
                    showClassName = cardParam?.widgetParam?.showClassName,
                    showUrl = cardParam?.jsParam?.showUrl,
                    versionCode = cardParam?.jsParam?.versionCode?:cardParam?.widgetParam?.versionCode,
                    minPlatformVersion = cardParam?.jsParam?.minPlatformVersion,
                    cardName = presentInfo?.serviceName,
                    pState = cardBaseInfo?.pState,
                    minVersion = cardParam?.widgetParam?.minVersion,
                    minAndroidApiLevel = cardParam?.widgetParam?.minAndroidApiLevel,

                    appName = belongAppInfo?.appName,
                    serviceName2 = presentInfo?.cardName,
                    previewUrl = presentInfo?.previewImg,
                )
                recommendDialogInfoPermanents.add(recommendDialogPermanent)

                // The result is rebuilt for every resource that has cardInfo, so the last such
                // resource supplies algoId and algoTraceId. The shared list keeps growing, so the
                // final result holds every collected entry. Without baseInfo or popTag the result
                // stays null even when entries were collected.
                validPopInfoJson.baseInfo?.let { baseInfo ->
                    validPopInfoJson.popTag?.let { popTag ->
                        recommendDialogInfo = RecommendDialogInfo(
                            recommendDialogPermanents = recommendDialogInfoPermanents,
                            popId = "${baseInfo.popId}",
                            popName = baseInfo.popName,
                            popType = baseInfo.popType,
                            popTag = popTag,
                            title = baseInfo.popContent?.title,
                            content = baseInfo.popContent?.content,
                            expGroupId = validPopInfoJson.abtestExpRule?.expGroupId,
                            expId = validPopInfoJson.abtestExpRule?.expId,
                            policy = validPopInfoJson.abtestExpRule?.policy?.toRecommendDialogPolicy(),
                            point = validPopInfoJson.abtestExpRule?.policy?.expConfValues?.firstOrNull()?.value,
                            algoId = it.businessInfo?.algoInfo?.algoId,
                            algoTraceId = it.businessInfo?.algoInfo?.algoTraceId
                        )
                    }
                }
            }

        }
        // A missing or empty resource list always leaves the result null and reports error code 8
        // with the policy as JSON.
        if (validPopInfoJson.resources.isNullOrEmpty()){
            var policyString = ""
            var policy: Any? = ""
            // A failing policy conversion is swallowed so the event is still sent.
            try {
                policy = validPopInfoJson.abtestExpRule?.policy?.toRecommendDialogPolicy()

            } catch (e: Throwable) {
            }
            // A LinkedHashMap keeps the keys in insertion order, error_code first.
            val map: MutableMap<String, String> = LinkedHashMap<String, String>()
            map.put("error_code","8")
            if (policy!=null){
               policyString =  policy.toJson()?:""
            }
            map.put("policy",policyString)
            AnalyticsDelegate.trackEvent(0, "880501142", map)
        }
    }
    Logger.d("recommendDialogInfo.policy = ${recommendDialogInfo?.policy}")
    Logger.d("recommendDialogInfo.isEnable = ${recommendDialogInfo?.popFlag}")
    return recommendDialogInfo
}
