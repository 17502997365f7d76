/*
 * Holds a config entry's type, target and meta as nullable strings.
 */
package com.hihonor.intelligent.feature.fastapp.domain.model

data class Configs(
    val configType: String?,
    val configTarget: String?,
    val configMeta: String?
)
