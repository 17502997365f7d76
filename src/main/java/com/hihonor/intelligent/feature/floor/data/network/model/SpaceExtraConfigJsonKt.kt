/*
 * Maps a network config entry to the SpaceExtraConfig domain model, field for field.
 */
@file:JvmName("SpaceExtraConfigJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

fun SpaceExtraConfigJson.toDomainModel(): SpaceExtraConfig =
    SpaceExtraConfig(
        configKey = this.configKey,
        configValue = this.configValue
    )
