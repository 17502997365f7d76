/*
 * Holder for one extra config entry as a nullable key and value.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

data class SpaceExtraConfig(
    val configKey: String?,
    val configValue: String?
)
