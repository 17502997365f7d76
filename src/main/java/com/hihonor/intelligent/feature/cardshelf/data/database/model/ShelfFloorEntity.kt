/*
 * Room table ShelfFloors keeps one row per shelf floor, keyed by floorId, with an optional title
 * and state.
 */
package com.hihonor.intelligent.feature.cardshelf.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ShelfFloors")
data class ShelfFloorEntity(
    @PrimaryKey
    val floorId: String,
    val floorTitle: String? = null,
    val state: String? = null,
)
