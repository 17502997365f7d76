/*
 * Maps a stored floor row to ShelfFloor, translating floorId through FloorIdMap when it has an
 * entry.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database.model

import unnamed.FloorIdMap
import unnamed.ShelfFloor

fun ShelfFloorEntity.toDomainModel(): ShelfFloor {
    return ShelfFloor(
        FloorIdMap[this.floorId] ?: this.floorId, floorTitle, state
    )
}
