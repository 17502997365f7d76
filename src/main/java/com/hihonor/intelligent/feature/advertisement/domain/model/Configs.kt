/*
 * Plain value holder for three nullable strings, without Moshi annotations.
 */
package com.hihonor.intelligent.feature.advertisement.domain.model

data class Configs(
    val configType: String?,
    val configTarget: String?,
    val configMeta: String?
)
