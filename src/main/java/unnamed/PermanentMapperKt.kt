/*
 * Converts a stored permanent mapping-table row into the domain Permanent model. Most fields copy
 * across unchanged. skipUrls, menus, frequencyCtrlInfoList and abtestExpRule are held as JSON text
 * and are parsed with Moshi here.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentMenusJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSkipUrlsJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentAbTestExpRule
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentFreqCtrl
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken

/**
 * skipUrls and menus become an empty list when the column is null or its JSON parses to null.
 * frequencyCtrlInfoList and abtestExpRule stay null in that case.
 */
fun PermanentMappingTableEntity.toPermanent(): Permanent =
    Permanent(
        cardId = this.cardId,
        serviceId = this.serviceId,
        cardUid = this.cardUid,
        serviceUid = this.serviceUid,
        type = this.type,
        serviceKey = this.serviceKey,
        size = this.size,
        serviceName = this.serviceName,
        brief = this.brief,
        needLogin = this.needLogin,
        skipUrls = this.skipUrls?.let {
            // The anonymous TypeToken subclass keeps the List element type at runtime, so Moshi
            // can build a list adapter. Each parsed JSON entry is then mapped to its domain form.
            MoshiUtils.moshiBuild.adapter<List<PermanentSkipUrlsJson>>(object : TypeToken<List<PermanentSkipUrlsJson>>() {}.type)
                .fromJson(it)?.map { it.toPermanentSkipUrls() }
        } ?: arrayListOf(),
        menus = this.menus?.let {
            MoshiUtils.moshiBuild.adapter<List<PermanentMenusJson>>(object : TypeToken<List<PermanentMenusJson>>() {}.type)
                .fromJson(it)?.map { it.toPermanentMenus() }
        } ?: arrayListOf(),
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
        operateDesc = this.operateDesc,
        operateTime = this.operateTime,
        cardName = this.cardName,
        scrollFlag = this.scrollFlag,
        cardGroupId = this.cardGroupId,
        cardSetId = this.cardSetId,
        cardSetStatus = this.cardSetStatus,
        opShielded = this.opShielded,
        isEmptyCardSet = this.isEmptyCardSet,
        isAnchorCard = this.isAnchorCard,
        reportInfo = this.reportInfo,
        exposureNum = this.exposureNum,
        clickNum = this.clickNum,
        commercial = this.commercial,
        stick = this.stick,
        commercialWeight = this.commercialWeight,
        frequencyCtrlInfoList = this.frequencyCtrlInfoList?.let {
            // The MoshiUtils helper parses straight into domain PermanentFreqCtrl objects here,
            // with no JSON model step in between.
            MoshiUtils.fromJson<List<PermanentFreqCtrl>>(it, object : TypeToken<List<PermanentFreqCtrl>>() {}.type)
        },
        newCardAnimationEnabled = this.newCardAnimationEnabled,
        weight = this.weight,
        abtestExpRule = this.abtestExpRule?.let {
            // The rule is a single object rather than a list, so a plain class token is enough to
            // give its type.
            MoshiUtils.fromJson(it, PermanentAbTestExpRule::class.java)
        },
    )
