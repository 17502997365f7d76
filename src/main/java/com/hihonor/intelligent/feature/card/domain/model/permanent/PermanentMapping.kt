package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal fun IPermanent.toPermanent(): Permanent {
  val id: String = cardId()
  val builder: Permanent.Builder = Permanent.Builder()
  builder.withCardId(id)
  builder.withServiceId(serviceId())
  builder.withType(type())
  builder.withServiceKey(nativeServiceType())
  builder.withSize(size())
  builder.withServiceName(serviceName())
  builder.withBrief(brief())
  // When iPermanentMenu() is null the builder still gets an empty list, never null.
  val listOfMenus: MutableList<PermanentMenus?> = ArrayList<PermanentMenus?>()
  iPermanentMenu()?.forEach { menu ->
    val menuBuilder: PermanentMenus.Builder = PermanentMenus.Builder()
    menuBuilder.setLink2(menu.link())
    menuBuilder.setItemName2(menu.itemName())
    menuBuilder.setMenuType2(menu.menuType())
    menuBuilder.setLinkType2(menu.linkType())
    menuBuilder.setItemIconUrl2(menu.itemIconUrl())
    listOfMenus.add(menuBuilder.build())
  }
  builder.withMenus(listOfMenus)
  builder.withVersionCode(versionCode())
  builder.withShowPackageName(packageName())
  builder.withShowClassName(className())
  // String interpolation makes this text whatever minVersion() returns. A null would become the
  // text "null".
  builder.withMinVersion("${minVersion()}")
  builder.withMinAndroidApiLevel(minAndroidApiLevel())
  builder.withShowUrl(showUrl())
  builder.withRpkDownloadUrl(rpkDownloadUrl())
  builder.withMinPlatformVersion(minPlatformVersion())
  builder.withName(cardName())
  builder.withPstate(pState())
  builder.withAppName(appName())
  builder.withScrollFlag(scrollFlag())
  return builder.build()
}

/**
 * Debug text: it starts with a newline, and each entry is separated by ",\n". A null key cardName
 * or stackId becomes "". The two are joined with no separator, so "card" with "s1" gives "k:
 * cards1 value: [...]". In the value list, a null cardName is printed as "null", for example
 * "null/42/extra".
 */
fun Map<IPermanent, List<IPermanent>>.formatPermanents(): String = "\n${entries.joinToString(separator = ",\n", transform = { entry ->
      val k: String = entry.key.cardName() ?: ""
      val stackId: String = entry.key.getStackId() ?: ""
      val v: String = "value: " + entry.value.map {
            it.cardName() + "/" + it.cardId() + "/" + it.extraData
          }
      "k: $k$stackId $v"
    } )}"
