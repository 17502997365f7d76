package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.feature.permanent.data.network.model.CardSubscribeServiceCardBean
import recall.PermanentEntity
import recall.PermanentOperateEntity

/**
 * A null serviceId becomes an empty string, because the bean takes a non-null service id.
 */
fun Permanent.toCardSubscribeServiceBean(): CardSubscribeServiceCardBean {
    return CardSubscribeServiceCardBean(cardId, serviceId ?: "")
}

/**
 * skipUrls and menus are stored as their toString() text; the safe call keeps a null as null
 * rather than the text "null". scrollFlag is stored in service_cardId. This mapping matches
 * toOperateEntity field for field, so a field added to one should be added to the other.
 */
fun Permanent.toEntity(): PermanentEntity {
    return PermanentEntity(
        cardId = cardId,
        serviceId = serviceId,
        type = type,
        key = serviceKey,
        cardSize = size,
        serviceName = serviceName,
        brief = brief,
        need_login = needLogin,
        skipUrls = skipUrls?.toString(),
        menus = menus?.toString(),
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
        service_cardId = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
    )
}

/**
 * Same mapping as toEntity, but into the operate table's entity type.
 */
fun Permanent.toOperateEntity(): PermanentOperateEntity {
    return PermanentOperateEntity(
        cardId = cardId,
        serviceId = serviceId,
        type = type,
        key = serviceKey,
        cardSize = size,
        serviceName = serviceName,
        brief = brief,
        need_login = needLogin,
        skipUrls = skipUrls?.toString(),
        menus = menus?.toString(),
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
        service_cardId = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
    )
}

/**
 * Carries only the five fields these smart space entries read. All other card data is dropped.
 */
fun Permanent.toSmartSpacePermanent(): SmartSpacePermanent {
    return SmartSpacePermanent(
        type = type,
        size = size,
        packageName = showPackageName,
        className = showClassName,
        serviceKey = serviceKey
    )
}
