/*
 * Converts a network pop payload into the domain model for the recommend dialog. Only the first
 * pop entry is read: each resource's cardInfo becomes one card entry, and the result combines
 * those cards with the entry's baseInfo, its experiment rule and the algorithm info of the last
 * card-bearing resource. When that entry has no resources, an analytics event carrying the
 * serialized experiment policy is sent instead. The private policy helper serves both the result
 * and that event.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopJson;
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo;
import com.hihonor.intelligent.contract.card.dialog.IRecommendDialogPermanent;
import com.hihonor.intelligent.feature.card.data.network.dialog.model.pop.ValidPopPolicyJson;
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogPermanent;
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogPolicy;
import com.hihonor.servicecore.utils.Logger;
import com.hihonor.servicecore.utils.toJson;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Returns null when there is no pop entry, no usable resource, or no baseInfo.
 */
fun ValidPopJson.toRecommendDialogInfo(): RecommendDialogInfo? {
    // Later pop entries are ignored; a null or empty popInfo skips everything and the function
    // returns null.
    val firstValidPopInfoJson = popInfo?.firstOrNull()
    var recommendDialogInfo: RecommendDialogInfo? = null
    firstValidPopInfoJson?.let { validPopInfoJson->
        var recommendDialogInfoPermanents = ArrayList<IRecommendDialogPermanent>()
        validPopInfoJson.resources?.forEach {
            // Resources without cardInfo add no card and leave the result untouched.
            it.cardInfo?.run {
                // jsParam values take precedence, and widgetParam supplies showPackageName and
                // versionCode when they are absent. serviceName fills both serviceName and
                // cardName, while presentInfo.cardName goes to name. menus stays null when
                // cardMenuInfo is missing.
                val recommendDialogPermanent = RecommendDialogPermanent(
                    cardId = cardBaseInfo?.cardId,
                    serviceId = cardBaseInfo?.serviceId,
                    type = cardParam?.type,
                    serviceKey = cardParam?.nativeParam?.serviceKey,
                    size = cardBaseInfo?.cardSize,
                    serviceName = presentInfo?.serviceName,
                    brief = presentInfo?.brief,
                    menus = cardMenuInfo?.let {cardMenus-> cardMenus.toRecommendDialogMenus() },
                    showPackageName = cardParam?.jsParam?.showPackageName ?: cardParam?.widgetParam?.showPackageName,
                    showClassName = cardParam?.widgetParam?.showClassName,
                    showUrl = cardParam?.jsParam?.showUrl,
                    versionCode = cardParam?.jsParam?.versionCode?:cardParam?.widgetParam?.versionCode,
                    minPlatformVersion = cardParam?.jsParam?.minPlatformVersion,
                    cardName = presentInfo?.serviceName,
                    pstate = cardBaseInfo?.pState,
                    minVersion = cardParam?.widgetParam?.minVersion,
                    minAndroidApiLevel = cardParam?.widgetParam?.minAndroidApiLevel,

                    appName = belongAppInfo?.appName,
                    name = presentInfo?.cardName,
                    previewImg = presentInfo?.previewImg,
                )
                recommendDialogInfoPermanents.add(recommendDialogPermanent)

                // The result is rebuilt for every resource that has cardInfo, so the last such
                // resource supplies algoId and algoTraceId. The shared list keeps growing, so the
                // final result holds every collected entry. Without baseInfo the result
                // stays null even when entries were collected.
                validPopInfoJson.baseInfo?.let { baseInfo ->
                    run {
                        // The string template turns a null popId into the text "null" rather than
                        // null. popFlag comes from the same first expConfValues entry that the
                        // policy helper reads.
                        recommendDialogInfo = RecommendDialogInfo(
                            cards = recommendDialogInfoPermanents,
                            popId = "${baseInfo.popId}",
                            popName = baseInfo.popName,
                            popType = baseInfo.popType,
                            popApp = baseInfo.popApp,
                            popMainSlogan = baseInfo.popContent?.popMainSlogan,
                            popSubSlogan = baseInfo.popContent?.popSubSlogan,
                            reportId = validPopInfoJson.reportId.orEmpty(),
                            expConfCode = validPopInfoJson.abtestExpRule?.policy?.expConfCode,
                            expGroupId = validPopInfoJson.abtestExpRule?.expGroupId,
                            expId = validPopInfoJson.abtestExpRule?.expId,
                            policy = validPopInfoJson.abtestExpRule?.policy?.toRecommendDialogPolicy(),
                            popFlag = validPopInfoJson.abtestExpRule?.policy?.expConfValues?.firstOrNull()?.popFlag,
                            algoId = it.businessInfo?.algoInfo?.algoId,
                            algoTraceId = it.businessInfo?.algoInfo?.algoTraceId
                        )
                    }
                }
            }

        }
        // This branch runs only when the loop had nothing to iterate. If resources exist but none
        // carries cardInfo, no event is sent and the result is still null.
        if (validPopInfoJson.resources.isNullOrEmpty()){
            var policyString = ""
            // If the conversion throws, policy keeps this empty string, which is non-null and so
            // still goes through toJson.
            var policy: Any? = ""
            try {
                // A missing abtestExpRule or policy yields null here, which leaves policyString
                // empty.
                policy = validPopInfoJson.abtestExpRule?.policy?.toRecommendDialogPolicy()

            } catch (e: Throwable) {
            }
            val map = LinkedHashMap<String, String>()
            map.put("error_code","8")
            if (policy!=null){
               // A null toJson result is replaced by an empty string, so the map never holds null.
               policyString =  policy.toJson()?:""
            }
            map.put("policy",policyString)
            // The event map keeps insertion order, with error_code first and policy second.
            AnalyticsDelegate.trackEvent(0, "880501142", map)
        }
    }
    // Both log lines print null whenever no result was built.
    Logger.d("recommendDialogInfo.policy = ${recommendDialogInfo?.policy}")
    Logger.d("recommendDialogInfo.isEnable = ${recommendDialogInfo?.popFlag}")
    return recommendDialogInfo
}

/** The pop's experiment policy; its switch flag is the first configured value's popFlag. */
private fun ValidPopPolicyJson.toRecommendDialogPolicy(): RecommendDialogPolicy =
    RecommendDialogPolicy(expConfCode, expConfName, expConfValues?.firstOrNull()?.popFlag)
