/*
 * Maps the wire-level LocInfoJson onto the domain LocInfo, copying all three fields unchanged.
 */
@file:JvmName("LocInfoJsonKt")

package com.hihonor.intelligent.feature.floor.data.network.model

fun LocInfoJson.toDomainModel(): LocInfo = LocInfo(
    locType = locType,
    locIndex = locIndex,
    locKey = locKey
)
