/*
 * Room table storing one click time string per service, keyed by serviceId.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rapid_apps_time")
data class RapidTimeEntity(
    /**
     * 关联serviceId
     */
    @PrimaryKey
    val serviceId: String,
    var clickTime: String,
)
