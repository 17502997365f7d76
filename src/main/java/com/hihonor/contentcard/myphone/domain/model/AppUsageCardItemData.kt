/*
 * Wraps an optional list of app usage entries, null by default, as a LayerPlaceholder subtype.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass
import unnamed.LayerPlaceholder

@JsonClass(generateAdapter = true)
data class AppUsageCardItemData(
    val appUsageItemList:List<SmartSpaceAppUsageInfo>? = null
): LayerPlaceholder()
