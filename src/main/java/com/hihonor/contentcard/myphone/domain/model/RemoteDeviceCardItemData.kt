/*
 * Holds an optional SmartSpaceDeviceInfo list and a mutable refresh time, both null by default.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonClass
import unnamed.LayerPlaceholder

@JsonClass(generateAdapter = true)
data class RemoteDeviceCardItemData(

    val devicesList: List<SmartSpaceDeviceInfo>? = null,

    var refreshTime: Long? = null
) : LayerPlaceholder()
