/*
 * Builds Permanent domain objects from the IPermanent contract. Each extension function reads the
 * interface accessors into locals and feeds them through Permanent.Builder. The nested menu
 * entries are converted into PermanentMenus with their own builder. transformRecommendPermanent
 * also copies recall tag, recall package name, recall list index, host business info and the
 * recall OR flag. transformRecommendDialogPermanent never calls those setters, so its result holds
 * whatever the builder keeps for them.
 */
package com.hihonor.intelligent.feature.permanent.domain.model

import com.hihonor.intelligent.contract.permanent.IPermanent

/**
 * Copies the full field set, recall metadata included, into a new Permanent on every call.
 */
fun IPermanent.transformRecommendPermanent(): Permanent {
    val cardId = cardId()
    val serviceId = serviceId()
    val type = type()
    // nativeServiceType() is passed to setServiceKey, not to a setter named for the service type.
    val serviceType = nativeServiceType()
    val size = size()
    val serviceName = serviceName()
    val brief = brief()
    val recallTag = recallTag()
    val recallPkgName = recallPackageName()
    val recallListIndex = recallListIndex()
    val hosBizInfo = hosBizInfo()
    val isRecallOR = recallOR()
    val versionCode = versionCode()
    val showPackageName = packageName()
    val showClassName = className()
    // minVersion() is turned into text through a string template; a null result would become the
    // literal text "null".
    val minVersion = "${minVersion()}"
    val minAndroidApiLevel = minAndroidApiLevel()
    val showUrl = showUrl()
    val rpkDownloadUrl = rpkDownloadUrl()
    val minPlatformVersion = minPlatformVersion()
    // cardName() goes to setName, while packageName() and className() above go to the
    // show-prefixed setters.
    val cardName = cardName()
    val pState = pState()
    val appName = appName()
    val scrollFlag = scrollFlag()
    return Permanent.Builder()
        .setCardId(cardId)
        .setServiceId(serviceId)
        .setType(type)
        .setServiceKey(serviceType)
        .setSize(size)
        .setServiceName(serviceName)
        .setBrief(brief)
        .setRecallTag(recallTag)
        .setRecallPackageName(recallPkgName)
        .setRecallListIndex(recallListIndex)
        .setHosBizInfo(hosBizInfo)
        .setRecallOR(isRecallOR)
        .setMenus(ArrayList<PermanentMenus>().also {
            // map is used only for its side effect of filling the list; a null menu source leaves
            // the menus list empty rather than null.
            iPermanentMenu()?.map { iPermanentMenu ->
                it.add(
                    PermanentMenus.Builder()
                        .setLink(iPermanentMenu.link())
                        .setItemName(iPermanentMenu.itemName())
                        .setMenuType(iPermanentMenu.menuType())
                        .setLinkType(iPermanentMenu.linkType())
                        .setItemIconUrl(iPermanentMenu.itemIconUrl())
                        .build()
                )
            }
        })
        .setVersionCode(versionCode)
        .setShowPackageName(showPackageName)
        .setShowClassName(showClassName)
        .setMinVersion(minVersion)
        .setMinAndroidApiLevel(minAndroidApiLevel)
        .setShowUrl(showUrl)
        .setRpkDownloadUrl(rpkDownloadUrl)
        .setMinPlatformVersion(minPlatformVersion)
        .setName(cardName)
        .setPstate(pState)
        .setAppName(appName)
        .setScrollFlag(scrollFlag)
        .build()
}

/**
 * Same mapping as transformRecommendPermanent, minus the recall and host business fields.
 */
fun IPermanent.transformRecommendDialogPermanent(): Permanent {
    val cardId = cardId()
    val serviceId = serviceId()
    val type = type()
    val serviceType = nativeServiceType()
    val size = size()
    val serviceName = serviceName()
    val brief = brief()
    val versionCode = versionCode()
    val showPackageName = packageName()
    val showClassName = className()
    val minVersion = "${minVersion()}"
    val minAndroidApiLevel = minAndroidApiLevel()
    val showUrl = showUrl()
    val rpkDownloadUrl = rpkDownloadUrl()
    val minPlatformVersion = minPlatformVersion()
    val cardName = cardName()
    val pState = pState()
    val appName = appName()
    val scrollFlag = scrollFlag()
    return Permanent.Builder()
        .setCardId(cardId)
        .setServiceId(serviceId)
        .setType(type)
        .setServiceKey(serviceType)
        .setSize(size)
        .setServiceName(serviceName)
        .setBrief(brief)
        .setMenus(ArrayList<PermanentMenus>().also {
            // Menu conversion matches transformRecommendPermanent and builds a fresh list on each
            // call.
            iPermanentMenu()?.map { iPermanentMenu ->
                it.add(
                    PermanentMenus.Builder()
                        .setLink(iPermanentMenu.link())
                        .setItemName(iPermanentMenu.itemName())
                        .setMenuType(iPermanentMenu.menuType())
                        .setLinkType(iPermanentMenu.linkType())
                        .setItemIconUrl(iPermanentMenu.itemIconUrl())
                        .build()
                )
            }
        })
        .setVersionCode(versionCode)
        .setShowPackageName(showPackageName)
        .setShowClassName(showClassName)
        .setMinVersion(minVersion)
        .setMinAndroidApiLevel(minAndroidApiLevel)
        .setShowUrl(showUrl)
        .setRpkDownloadUrl(rpkDownloadUrl)
        .setMinPlatformVersion(minPlatformVersion)
        .setName(cardName)
        .setPstate(pState)
        .setAppName(appName)
        .setScrollFlag(scrollFlag)
        .build()
}
