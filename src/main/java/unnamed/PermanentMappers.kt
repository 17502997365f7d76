/*
 * Converts between the stored PermanentOperateEntity and the domain Permanent, copying most fields
 * one to one. Lists and the A/B rule are stored as JSON strings. toPermanent parses them with
 * Moshi and maps list elements into domain types, while toPermanentJson writes them back with
 * toJson, giving explicit parameterized types for the two lists whose element type it must name.
 * All parsing happens inside one constructor call, so a failure in any field aborts the whole
 * conversion.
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
import java.io.IOException

/**
 * Malformed JSON in skipUrls, menus or operateCardIds makes the Moshi adapter throw. Nothing here
 * catches it, so the exception leaves toPermanent.
 */
@Throws(IOException::class)
fun PermanentOperateEntity.toPermanent(): Permanent {
    // For skipUrls, menus and operateCardIds, both a null column and a JSON null end up as an
    // empty list, because the elvis covers the whole let expression. frequencyCtrlInfoList and
    // abtestExpRule have no default and stay null.
    return Permanent(
        cardId = try {
            // Normalises numeric ids by going through Double and truncating to Int. For example,
            // "12.0" becomes "12", and "12.7" also becomes "12".
            cardId.toDouble().toInt().toString()
        } catch (e: Throwable) {
            cardId
        },
        serviceId = serviceId,
        cardUid = cardUid,
        serviceUid = serviceUid,
        type = type,
        serviceKey = serviceKey,
        size = size,
        serviceName = serviceName,
        brief = brief,
        needLogin = needLogin,
        skipUrls = skipUrls?.let { MoshiUtils.moshiBuild.adapter<List<PermanentSkipUrlsJson>>(object : TypeToken<List<PermanentSkipUrlsJson>>() {
        }.type).fromJson(it)?.map { it.toPermanentSkipUrls() } } ?: arrayListOf(),
        menus = menus?.let { MoshiUtils.moshiBuild.adapter<List<PermanentMenusJson>>(object : TypeToken<List<PermanentMenusJson>>() {
        }.type).fromJson(it)?.map { it.toPermanentMenus() } } ?: arrayListOf(),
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
        cardIndex = cardIndex,
        cardName = cardName,
        operateDesc = operateDesc,
        operateTime = operateTime,
        scrollFlag = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
        operateCardIds = operateCardIds?.let { MoshiUtils.moshiBuild.adapter<List<String>>(object : TypeToken<List<String>>() {
        }.type).fromJson(it) } ?: arrayListOf(),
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
        exposureNum = exposureNum,
        clickNum = clickNum,
        isPermanentCard = isPermanentCard,
        weight = weight,
        newCardAnimationEnabled = newCardAnimationEnabled,
        frequencyCtrlInfoList = frequencyCtrlInfoList?.let {
            // Unlike the three lists above, this list is parsed through MoshiUtils.fromJson with a
            // type token, and its elements are used as parsed without a further mapping step.
            MoshiUtils.fromJson<List<PermanentFreqCtrl>>(it, object : TypeToken<List<PermanentFreqCtrl>>() {
            }.type)
        },
        abtestExpRule = abtestExpRule?.let { MoshiUtils.fromJson(it, PermanentAbTestExpRule::class.java) }
    )
}

/**
 * skipUrls, menus, operateCardIds, frequencyCtrlInfoList and abtestExpRule are written with
 * toJson, so toPermanent reads them back.
 */
fun Permanent.toPermanentJson(): PermanentOperateEntity {
    // A null cardId is stored as an empty string. Null lists and rules stay null columns, since
    // every toJson call sits behind a safe call. Ids normalised by toPermanent are written back in
    // their normalised form.
    return PermanentOperateEntity(
        cardId = cardId.orEmpty(),
        serviceId = serviceId,
        serviceUid = serviceUid,
        cardUid = cardUid,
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
        operateTime = operateTime,
        operateDesc = operateDesc,
        cardIndex = cardIndex,
        cardName = cardName,
        scrollFlag = scrollFlag,
        cardSource = cardSource,
        classifyInfo = classifyInfo,
        operateCardIds = operateCardIds?.toJson(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            )
        ),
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
