/*
 * Answers switch-state lookups by key from a nullable concurrent map, returning null when the map
 * or the key is missing.
 */
package com.hihonor.intelligent.feature.person.domain.model

import com.hihonor.intelligent.contract.person.ISwitches

import java.util.concurrent.ConcurrentHashMap

data class Switches(
    val switchCache: ConcurrentHashMap<String, String>?
) : ISwitches {
    override fun switchState(switchKey: String): String? = this.switchCache?.get(switchKey)
}
