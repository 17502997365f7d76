/*
 * Maps a Switches cache to database entities or network items; null cache gives null.
 */
@file:JvmName("SwitchesKt")

package com.hihonor.intelligent.switches.domain.model

import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.intelligent.switches.data.network.model.SwitchJson

fun Switches.toEntity(): List<SwitchEntity>? {
    return switchCache?.map { SwitchEntity(it.switchKey, it.value, it.operateRecord) }
}

fun Switches.toSwitchJsonList(): List<SwitchJson>? {
    // Any value except exactly "off", null included, becomes "1".
    return switchCache?.map { SwitchJson(it.switchKey, if (it.value == "off") "0" else "1") }
}
