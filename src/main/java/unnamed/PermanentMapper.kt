/*
 * Converts card records between the network model (PermanentJson), the domain model (Permanent)
 * and two stored entities (PermanentEntity and PermanentMappingTableEntity). Going toward storage,
 * the lists and the AB test rule are written as JSON strings. Coming back from PermanentEntity,
 * Moshi parses those strings into domain objects again. Both PermanentJson mappers first decide
 * whether the record is an exchange card, and that choice sets which identity fields are used.
 * toCardBean and toCardListBean form a round trip, so a field added to one of them usually has to
 * be added to the other.
 */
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
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentAbTestExpRuleJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardFreqCtrl

/**
 * Writes a domain card into PermanentEntity, copying scalar fields as they are.
 * frequencyCtrlInfoList is serialized as List<PermanentFreqCtrl> and abtestExpRule as
 * PermanentAbTestExpRule, and toCardListBean reads them back with those same types. scrollFlag is
 * written here, but toCardListBean does not pass it back, so a card read back gets the
 * constructor's default for it.
 */
fun Permanent.toCardBean(): PermanentEntity? {
    // A card without cardId yields no entity, and callers receive null. This local shadows the
    // property, so the constructor below gets the non-null value.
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
        skipUrls = skipUrls?.toJson(),
        menus = menus?.toJson(),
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
        frequencyCtrlInfoList = frequencyCtrlInfoList?.toJson(
            Types.newParameterizedType(
                List::class.java,
                PermanentFreqCtrl::class.java
            )
        ),
        weight = weight,
        newCardAnimationEnabled = newCardAnimationEnabled,
        abtestExpRule = abtestExpRule?.toJson(PermanentAbTestExpRule::class.java)
    )
}

/**
 * Rebuilds a domain card from the stored row. cardId is normalized through Double and then Int, so
 * "12.0" becomes "12" and "12.7" becomes "12". A non-numeric id such as "abc" throws inside
 * runCatching and is kept unchanged. A numeric id above Int range, such as "3000000000", is
 * clamped by Double.toInt to "2147483647".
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
    skipUrls = skipUrls?.let {
        // The anonymous TypeToken subclass carries List<PermanentSkipUrlsJson> so Moshi knows the
        // element type. A null column or the JSON text null both end as an empty list, so this
        // path never gives the domain a null skipUrls. Malformed JSON is not caught here, so the
        // parse exception reaches the caller.
        MoshiUtils.moshiBuild
            .adapter<List<PermanentSkipUrlsJson>>(object : TypeToken<List<PermanentSkipUrlsJson>>() {}.type)
            .fromJson(it)
            ?.map { skip -> skip.toPermanentSkipUrls() } ?: emptyList()
    }.orEmpty(),
    // json转对象赋值
    menus = menus?.let {
        // Uses the same parsing pattern as skipUrls, with PermanentMenusJson elements mapped to
        // domain menus. A null column or a null parse also gives an empty list here.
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
    frequencyCtrlInfoList = frequencyCtrlInfoList?.let {
        // The string is read straight as domain PermanentFreqCtrl elements, the same type
        // toCardBean wrote. Unlike skipUrls and menus, a null column stays null rather than
        // becoming an empty list.
        val type = object : TypeToken<List<PermanentFreqCtrl>>() {}.type
        MoshiUtils.fromJson<List<PermanentFreqCtrl>>(it, type)
    },
    abtestExpRule = abtestExpRule?.let { MoshiUtils.fromJson(it, PermanentAbTestExpRule::class.java) },
)

// 非持久化类型
fun PermanentJson.toPermanent(): Permanent {
    // The card counts as an exchange card only when exchangeCard exists, its cardId is non-blank,
    // and isExchangeCardForMemory accepts its memory. A null exchangeCard, a null cardId or a
    // cardId of only spaces gives false. abtestExpRule below is read from exchangeCard whether or
    // not this flag is true.
    var isExchangeCard: Boolean = exchangeCard?.cardId?.let { cardId ->
        !cardId.isBlank() && CardHelperUtils.isExchangeCardForMemory(exchangeCard.memory)
    } ?: false
    // For an exchange card, cardId, type and serviceKey come from exchangeCard, and every other
    // field comes from this record.
    return Permanent(
        cardId = if (isExchangeCard) exchangeCard?.cardId else cardId,
        serviceId = serviceId,
        cardUid = cardUid,
        serviceUid = serviceUid,
        type = if (isExchangeCard) exchangeCard?.exchangeCardType else type,
        serviceKey = if (isExchangeCard) exchangeCard?.exchangeServiceKey else serviceKey,
        size = size.orEmpty(),
        serviceName = serviceName,
        brief = brief,
        needLogin = needLogin,
        skipUrls = skipUrls?.map { it.toPermanentSkipUrls() },
        menus = menus?.map { it.toPermanentMenus() },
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
        cardName = cardName,
        cardSource = cardSource,
        classifyInfo = try {
            // classifyInfo is turned into a JSON string for the domain model. Any Throwable from
            // serialization is caught here so that the rest of the card still maps.
            this.classifyInfo?.toJson()
        } catch (t: Throwable) {
            // After a failure only classifyInfo is lost, and the domain card carries null for it.
            null
        },
        cardGroupId = cardGroupId,
        cardSetId = cardSetId,
        cardSetStatus = cardSetStatus,
        opShielded = opShielded,
        isEmptyCardSet = isEmptyCardSet,
        isAnchorCard = isAnchorCard,
        reportInfo = reportInfo,
        commercial = commercial,
        stick = stick,
        commercialWeight = commercialWeight,
        frequencyCtrlInfoList = frequencyCtrlInfoList?.map { it.toPermanentFreqCtrl() },
        abtestExpRule = exchangeCard?.abtestExpRule?.toDomainRule(),
    )
}

/**
 * 持久化类型
 */
fun PermanentJson.toPermanentCard(): PermanentMappingTableEntity? {
    // This repeats the exchange-card test in toPermanent, so the stored row and the in-memory card
    // agree on identity. A change to the test must be made in both places.
    val isExchangeCard =
        exchangeCard?.cardId?.let { !it.isBlank() && CardHelperUtils.isExchangeCardForMemory(exchangeCard.memory) }
            ?: false
    // For an exchange card the chosen id is its non-blank cardId, so null is returned only for a
    // non-exchange record whose own cardId is null. The !! below re-evaluates the same expression
    // that this check has just shown to be non-null. Unlike toCardBean, this table stores the
    // network forms, PermanentSetCardFreqCtrl and PermanentAbTestExpRuleJson, so its strings must
    // be read back with those types.
    return if ((if (isExchangeCard) exchangeCard?.cardId else cardId) != null) {
        // The lists and the AB test rule are stored as JSON strings. frequencyCtrlInfoList passes its
        // element type explicitly because the list's generic type cannot be recovered at runtime.
        // size is kept as it is here, while toPermanent turns a null size into an empty value.
        PermanentMappingTableEntity(
            cardId = (if (isExchangeCard) exchangeCard?.cardId else cardId)!!,
            serviceId = serviceId,
            cardUid = cardUid,
            serviceUid = serviceUid,
            type = if (isExchangeCard) exchangeCard?.exchangeCardType else type,
            serviceKey = if (isExchangeCard) exchangeCard?.exchangeServiceKey else serviceKey,
            size = this.size,
            serviceName = this.serviceName,
            brief = this.brief,
            needLogin = this.needLogin,
            skipUrls = this.skipUrls?.toJson(),
            menus = this.menus?.toJson(),
            showImgUrl = this.showImgUrl,
            showPackageName = this.showPackageName,
            showClassName = this.showClassName,
            showUrl = this.showUrl,
            versionCode = this.versionCode,
            rpkDownloadUrl = this.rpkDownloadUrl,
            minPlatformVersion = this.minPlatformVersion,
            name = this.name,
            pstate = this.pstate,
            isAllowUpdate = this.isAllowUpdate,
            fingerPrint = this.fingerPrint,
            minVersion = this.minVersion,
            minAndroidApiLevel = this.minAndroidApiLevel,
            appName = this.appName,
            cardName = this.cardName,
            cardGroupId = this.cardGroupId,
            cardSetId = this.cardSetId,
            cardSetStatus = this.cardSetStatus,
            opShielded = this.opShielded,
            isEmptyCardSet = this.isEmptyCardSet,
            isAnchorCard = this.isAnchorCard,
            reportInfo = this.reportInfo,
            commercial = this.commercial,
            stick = this.stick,
            commercialWeight = this.commercialWeight,
            frequencyCtrlInfoList = frequencyCtrlInfoList?.toJson(
                Types.newParameterizedType(
                    MutableList::class.java,
                    PermanentSetCardFreqCtrl::class.java
                )
            ),
            abtestExpRule = this.exchangeCard?.abtestExpRule?.toJson(PermanentAbTestExpRuleJson::class.java)
        )
    } else null
}
