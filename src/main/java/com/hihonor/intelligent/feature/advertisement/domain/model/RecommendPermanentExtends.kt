/*
 * Converts a card from a promoted card group into a RecommendPermanent through its builder. The
 * result combines the card's own fields, its widget and JS details and its menus with the scene,
 * recall, business-info and frequency-control values the caller passes in. The second extension
 * converts each menu entry. A card whose cardId is null yields null.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

import com.hihonor.assistant.cardmgrsdk.model.promote.CardGroupInfo
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.advertisement.domain.utils.freq.FrequencyCtrlInfo
import com.hihonor.servicecore.utils.LogUtils

/**
 * Returns null when cardId is null; otherwise all of the builder calls below run in order before
 * build() gives the result.
 */
fun CardGroupInfo.Card.transformPermanent(
    sceneId: Int,
    sceneName: String,
    previewImg: String?,
    recallTag: String?,
    recallPackageName: String?,
    recallListIndex: Int?,
    hosBizInfo: String?,
    hosBizInfoOR: OperationResource?,
    localReqId: String,
    frequencyCtrlInfoList: List<FrequencyCtrlInfo>?
): RecommendPermanent? {
    var permanent: RecommendPermanent? = null
    this.cardId?.let { cardId ->
        permanent = RecommendPermanent.Builder().apply {
            // Only the part of the card id before the first "-" is kept
            val newCardId: String = Regex("-").split(cardId, 0)[0]
            LogUtils.d("CardGroupInfo Card transformPermanent cardId $cardId newCardId $newCardId")
            setCardId(newCardId)
            setServiceId(this@transformPermanent.serviceId)
            setType(this@transformPermanent.type.toString())
            setServiceKey(this@transformPermanent.serviceKey)
            setSize(this@transformPermanent.size)
            setServiceName(this@transformPermanent.serviceName)
            setBrief(this@transformPermanent.brief)
            setPreviewImg(previewImg)
            setRecallTag(recallTag)
            LogUtils.d(
                "recall_recommendPermanent $newCardId ${this@transformPermanent.cardName} set recallPackageName = $recallPackageName" +
                    " recallListIndex = $recallListIndex"
            )
            setRecallPackageName(recallPackageName)
            setRecallListIndex(recallListIndex)
            setHosBizInfo(hosBizInfo)
            setRecallOR(hosBizInfoOR)
            setFrequencyCtrlInfoList(frequencyCtrlInfoList)
            // Menus are set only when the card has a menu list; otherwise the builder is left as
            // it was.
            this@transformPermanent.menuList?.let {
                setMenus(it.map { menu -> menu.transformPermanentMenu() })
            }
            // Each widget field is applied only when it is non-null.
            this@transformPermanent.widgetInfo?.let { widgetInfo ->
                widgetInfo.versionCode?.let { versionCode -> setVersionCode(versionCode) }
                widgetInfo.showPackageName?.let { showPackageName ->
                    setShowPackageName(
                        showPackageName
                    )
                }
                widgetInfo.showClassName?.let { showClassName -> setShowClassName(showClassName) }
                widgetInfo.minVersion?.let { minVersion -> setMinVersion(minVersion) }
                widgetInfo.minAndroidApiLevel?.let { minAndroidApiLevel ->
                    setMinAndroidApiLevel(minAndroidApiLevel)
                }
            }
            // JS info is applied after widget info, so when both carry showPackageName or
            // versionCode, the JS values win.
            this@transformPermanent.jsInfo?.let { js ->
                js.showPackageName?.let { showPackageName -> setShowPackageName(showPackageName) }
                js.showUrl?.let { showUrl -> setShowUrl(showUrl) }
                js.versionCode?.let { versionCode -> setVersionCode(versionCode) }
                js.rpkDownloadUrl?.let { rpkDownloadUrl -> setRpkDownloadUrl(rpkDownloadUrl) }
                js.minPlatformVersion?.let { minPlatformVersion ->
                    setMinPlatformVersion(minPlatformVersion)
                }
            }
            // Both name and cardName take the card's cardName.
            setName(this@transformPermanent.cardName)
            setCardName(this@transformPermanent.cardName)
            // pstate "0", scrollFlag 0 and resourceType "scene_card" are fixed for every converted
            // card.
            setPstate("0")
            setAppName(this@transformPermanent.appName)
            setSceneId(sceneId)
            setSceneName(sceneName)
            setCpId(this@transformPermanent.cpId)
            setCpName(this@transformPermanent.cpName)
            setScrollFlag(0)
            setResourceType("scene_card")
            setLocalReqId(localReqId)
        }.build()
    }
    return permanent
}

/**
 * Copies one menu entry into a RecommendPermanentMenus through its builder.
 */
fun CardGroupInfo.Card.PermanentMenus.transformPermanentMenu(): RecommendPermanentMenus {
    return RecommendPermanentMenus.Builder()
        .apply {
            setItemName(this@transformPermanentMenu.itemName)
            setLink(this@transformPermanentMenu.link)
            setItemIconUrl(this@transformPermanentMenu.itemIconUrl)
            // linkType and menuType go through toString, so they are stored as text in the menu's
            // String fields.
            setLinkType(this@transformPermanentMenu.linkType.toString())
            setMenuType(this@transformPermanentMenu.menuType.toString())
        }.build()
}
