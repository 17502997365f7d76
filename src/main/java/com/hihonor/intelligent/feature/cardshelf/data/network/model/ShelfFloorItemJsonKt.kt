/*
 * Converts a parsed ShelfFloorItemJson into either a ShelfFloorEntity, copying all three fields
 * unchanged, or a ShelfFloor domain model, in which floorId may be remapped.
 */
@file:JvmName("ShelfFloorItemJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.intelligent.feature.cardshelf.data.database.model.ShelfFloorEntity
import unnamed.FloorIdMap
import unnamed.ShelfFloor

fun ShelfFloorItemJson.toEntity(): ShelfFloorEntity {
    return ShelfFloorEntity(
        floorId = this.floorId,
        floorTitle = this.floorTitle,
        state = this.state
    )
}

/**
 * floorId is looked up in FloorIdMap; when that gives null, the raw id is kept, so unmapped ids
 * pass through unchanged.
 */
fun ShelfFloorItemJson.toDomainModel(): ShelfFloor {
    return ShelfFloor(
        floorId = FloorIdMap[floorId] ?: floorId,
        floorTitle = floorTitle,
        state = state
    )
}
