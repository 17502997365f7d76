/*
 * Floor record stored in the Room floors table and read from JSON by Moshi; its IFloor getters
 * turn a null title or state into an empty string, while the card-text getters give the ID as
 * title and the raw state as subtitle.
 */
package com.hihonor.intelligent.feature.floor.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import com.hihonor.intelligent.contract.floor.IFloor
import unnamed.AgCardTextSource

@JsonClass(generateAdapter = true)
@Entity(tableName = "floors")
data class Floor(
    @PrimaryKey
    val floorId: String,
    val floorTitle: String? = null,
    val state: String? = null
) : AgCardTextSource, IFloor {
    override fun getTitle(): String = floorId

    override fun floorId(): String = floorId

    override fun floorTitle(): String = floorTitle ?: ""

    override fun state(): String = state ?: ""

    override fun getSubTitle(): String? = state

}
