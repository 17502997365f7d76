package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentMenusJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSkipUrlsJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentAbTestExpRule
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentFreqCtrl
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

/**
 * Entities are keyed by cardId, so a card without one maps to null and is not stored.
 */
fun Permanent.toCardBean(): PermanentEntity? {
    val cardId = cardId ?: return null
    return PermanentEntity(
        cardId = cardId,
        serviceId = serviceId,
        cardUid = cardUid,
        serviceUid = serviceUid,
        type = type,
        serviceKey = serviceKey,
        size = size,
        serviceName = serviceName,
        brief = brief,
        needLogin = needLogin,
        skipUrlsJson = skipUrls?.toString(),
        menusJson = menus?.toString(),
        showImgUrl = showImgUrl,
        showPackageName = showPackageName,
        showClassName = showClassName,
        showUrl = showUrl,
        versionCode = versionCode,
        rpkDownloadUrl = rpkDownloadUrl,
        minPlatformVersion = minPlatformVersion,
        name = name,
        pstate = pstate,
        isAllowUpdate = isAllowUpdate,
        fingerPrint = fingerPrint,
        minVersion = minVersion,
        minAndroidApiLevel = minAndroidApiLevel,
        appName = appName,
        operateDesc = operateDesc,
        operateTime = operateTime,
        cardIndex = cardIndex,
        cardName = cardName,
        scrollFlag = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
        cardGroupId = cardGroupId,
        cardSetId = cardSetId,
        cardSetStatus = cardSetStatus,
        opShielded = opShielded,
        isEmptyCardSet = isEmptyCardSet,
        isAnchorCard = isAnchorCard,
        reportInfo = reportInfo,
        exposureNum = exposureNum,
        clickNum = clickNum,
        isPermanentCard = isPermanentCard,
        exposureAndClickTime = exposureAndClickTime,
        commercial = commercial,
        stick = stick,
        commercialWeight = commercialWeight,
        frequencyCtrlInfoJson = frequencyCtrlInfoList?.toJson(
            Types.newParameterizedType(
                List::class.java,
                PermanentFreqCtrl::class.java
            )
        ),
        weight = weight,
        newCardAnimationEnabled = newCardAnimationEnabled,
        abtestExpRulesJson = abtestExpRule?.toJson(PermanentAbTestExpRule::class.java)
    )
}

/**
 * Normalizes numeric ids, e.g. "12.0" becomes "12". A non-numeric id throws NumberFormatException,
 * which is caught so the stored text is kept unchanged.
 */
fun PermanentEntity.toCardListBean(): Permanent = Permanent(
    cardId = runCatching { this.cardId?.toDouble()?.toInt()?.toString() }.getOrElse { this.cardId },
    serviceId = serviceId,
    cardUid = cardUid,
    serviceUid = serviceUid,
    type = type,
    serviceKey = serviceKey,
    size = size,
    serviceName = serviceName,
    brief = brief,
    needLogin = needLogin,
    // json转对象赋值
    skipUrls = skipUrlsJson?.let {
        // Both a null column and a stored JSON "null" give an empty list. Malformed JSON is not
        // caught here and propagates from fromJson.
        MoshiUtils.moshiBuild
            .adapter<List<PermanentSkipUrlsJson>>(object : TypeToken<List<PermanentSkipUrlsJson>>() {}.type)
            .fromJson(it)
            ?.map { skip -> skip.toPermanentSkipUrls() } ?: emptyList()
    }.orEmpty(),
    // json转对象赋值
    menus = menusJson?.let {
        // Same rule as skipUrls: a null column or a stored JSON "null" gives an empty list.
        MoshiUtils.moshiBuild
            .adapter<List<PermanentMenusJson>>(object : TypeToken<List<PermanentMenusJson>>() {}.type)
            .fromJson(it)
            ?.map { menus -> menus.toPermanentMenus() } ?: emptyList()
    }.orEmpty(),
    showImgUrl = showImgUrl,
    showPackageName = showPackageName,
    showClassName = showClassName,
    showUrl = showUrl,
    versionCode = versionCode,
    rpkDownloadUrl = rpkDownloadUrl,
    minPlatformVersion = minPlatformVersion,
    name = name,
    pstate = pstate,
    isAllowUpdate = isAllowUpdate,
    fingerPrint = fingerPrint,
    minVersion = minVersion,
    minAndroidApiLevel = minAndroidApiLevel,
    appName = appName,
    operateDesc = operateDesc,
    operateTime = operateTime,
    cardIndex = cardIndex,
    cardName = cardName,
    cardSource = cardSource,
    classifyInfo = classifyInfo,
    cardGroupId = cardGroupId,
    cardSetId = cardSetId,
    cardSetStatus = cardSetStatus,
    opShielded = opShielded,
    isEmptyCardSet = isEmptyCardSet,
    isAnchorCard = isAnchorCard,
    reportInfo = reportInfo,
    exposureNum = exposureNum,
    clickNum = clickNum,
    isPermanentCard = isPermanentCard,
    exposureAndClickTime = exposureAndClickTime,
    commercial = commercial,
    stick = stick,
    commercialWeight = commercialWeight,
    newCardAnimationEnabled = newCardAnimationEnabled,
    weight = weight,
    frequencyCtrlInfoList = frequencyCtrlInfoJson?.let {
        // The anonymous TypeToken subclass keeps List<PermanentFreqCtrl> at runtime despite
        // erasure. Unlike skipUrls and menus, a null column stays null here instead of becoming an
        // empty list.
        val type = object : TypeToken<List<PermanentFreqCtrl>>() {}.type
        MoshiUtils.fromJson<List<PermanentFreqCtrl>>(it, type)
    },
    abtestExpRule = abtestExpRulesJson?.let { MoshiUtils.fromJson(it, PermanentAbTestExpRule::class.java) },
)
