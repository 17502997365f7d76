/*
 * Converts IPermanent contract objects into Permanent domain models, and renders a map of
 * IPermanent groups as a multi-line debug string. The mapping reads every field through the
 * interface accessors, while the formatter reads only names, ids, stack ids and extraData.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanent

internal fun IPermanent.toPermanent(): Permanent {
  val id: String = cardId()
  // When iPermanentMenu() is null the card still gets an empty list, never null.
  val listOfMenus: MutableList<PermanentMenus> = ArrayList<PermanentMenus>()
  iPermanentMenu()?.forEach { menu ->
    val menuBuilder: PermanentMenus.Builder = PermanentMenus.Builder()
    // Each menu is copied field by field into a fresh builder, so the list keeps the order given
    // by iPermanentMenu().
    menuBuilder.link(menu.link())
    menuBuilder.itemName(menu.itemName())
    menuBuilder.menuType(menu.menuType())
    menuBuilder.linkType(menu.linkType())
    menuBuilder.itemIconUrl(menu.itemIconUrl())
    listOfMenus.add(menuBuilder.build())
  }
  // minVersion passes through a string template, so a null value becomes the text "null" rather
  // than a null field.
  return Permanent(
      cardId = id,
      serviceId = serviceId(),
      type = type(),
      serviceKey = nativeServiceType(),
      size = size(),
      serviceName = serviceName(),
      brief = brief(),
      menus = listOfMenus,
      versionCode = versionCode(),
      showPackageName = packageName(),
      showClassName = className(),
      minVersion = "${minVersion()}",
      minAndroidApiLevel = minAndroidApiLevel(),
      showUrl = showUrl(),
      rpkDownloadUrl = rpkDownloadUrl(),
      minPlatformVersion = minPlatformVersion(),
      name = cardName(),
      pstate = pState(),
      appName = appName(),
      scrollFlag = scrollFlag(),
  )
}

/**
 * Each entry renders as "k: <name><stackId> value: [name/id/extra, ...]". For example, key A on
 * stack s1 holding one card B with id 7 and extraData x gives "k: As1 value: [B/7/x]". Entries are
 * joined with ",\n" after a leading newline, so an empty map yields just "\n".
 */
fun Map<IPermanent, List<IPermanent>>.formatPermanents(): String = "\n${entries.joinToString(separator = ",\n", transform = { entry ->
      val k: String = entry.key.cardName() ?: ""
      val stackId: String = entry.key.getStackId() ?: ""
      val v: String = "value: " + entry.value.map {
            it.cardName() + "/" + it.cardId() + "/" + it.extraData
          }
      "k: $k$stackId $v"
    } )}"
