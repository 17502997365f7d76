/*
 * Maps a parsed floor either into the domain model, with its id renamed through FloorLevelNames,
 * or into the stored entity, which keeps the raw id.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.hihonor.intelligent.feature.floor.domain.model.Floor
import unnamed.FloorEntity
import unnamed.FloorLevelNames

/**
 * Ids with no entry in the lookup table pass through unchanged.
 */
fun FloorItemJson.toDomainModel(): Floor {
    return Floor(
        floorId = FloorLevelNames.floorLevelNames.getOrElse(floorId) { floorId },
        floorTitle = floorTitle,
        state = state
    )
}

fun FloorItemJson.toEntity(): FloorEntity {
    return FloorEntity(
        floorId = floorId,
        floorTitle = floorTitle,
        state = state
    )
}
