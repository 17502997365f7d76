package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentAbTestExpRuleJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardFreqCtrl
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

// 非持久化类型
fun PermanentJson.toPermanent(): Permanent {
    // True only when exchangeCard exists, its cardId is non-blank and the memory check passes. A
    // null exchangeCard or a null cardId gives false.
    var isExchangeCard: Boolean = exchangeCard?.cardId?.let { cardId ->
        !cardId.isBlank() && ExchangeCardUtils.isExchangeCardForMemory(exchangeCard.memory)
    } ?: false
    // For an exchange card, cardId, type and serviceKey come from exchangeCard, and every other
    // field comes from this record. sortIndex always starts at 0.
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
        sortIndex = 0,
        cardSource = cardSource,
        classifyInfo = try {
            // A serialisation failure leaves classifyInfo null instead of failing the whole
            // mapping.
            this.classifyInfo?.toJson()
        } catch (t: Throwable) {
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
        freqCtrlList = frequencyCtrlInfoList?.map { it.toPermanentFreqCtrl() },
        abTestConversionCard = abTestConversionCard,
        replaceSourceCardid = replaceSourceCardid,
        siblingCardId = siblingCardId,
        abTestExpRule = exchangeCard?.abtestExpRule?.toDomainRule(),
    )
}

/**
 * 持久化类型
 */
fun PermanentJson.toPermanentCard(): PermanentMappingTableEntity? {
    // This is the same exchange-card rule as in toPermanent, so both mappings pick the same card
    // id.
    val isExchangeCard =
        exchangeCard?.cardId?.let { !it.isBlank() && ExchangeCardUtils.isExchangeCardForMemory(exchangeCard.memory) }
            ?: false
    // Only a null resolved card id yields null. A blank cardId on the non-exchange path is still
    // stored.
    return if ((if (isExchangeCard) exchangeCard?.cardId else cardId) != null) {
        // The lists and the AB test rule are stored as JSON strings. freqCtrlList passes its
        // element type explicitly because the list's generic type cannot be recovered at runtime.
        // size is kept as it is here, while toPermanent turns a null size into an empty value.
        PermanentMappingTableEntity(
            cardId = if (isExchangeCard) exchangeCard?.cardId else cardId,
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
            sortIndex = 0,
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
            freqCtrlList = frequencyCtrlInfoList?.toJson(
                Types.newParameterizedType(
                    MutableList::class.java,
                    PermanentSetCardFreqCtrl::class.java
                )
            ),
            abTestConversionCard = this.abTestConversionCard,
            replaceSourceCardid = this.replaceSourceCardid,
            siblingCardId = this.siblingCardId,
            abTestFreqCtrlRule = this.exchangeCard?.abtestExpRule?.toJson(PermanentAbTestExpRuleJson::class.java)
        )
    } else null
}
