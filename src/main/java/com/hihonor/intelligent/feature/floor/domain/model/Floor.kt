package com.hihonor.intelligent.feature.floor.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import unnamed.AgCardTextSource

/**
 * Stored in the floors table keyed by floorId; card title comes from floorId and subtitle from
 * state.
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "floors")
data class Floor(
    @PrimaryKey
    val floorId: String,
    val floorTitle: String? = null,
    val state: String? = null
) : AgCardTextSource {
    override fun getTitle(): String = floorId

    override fun getSubTitle(): String? = state

}
