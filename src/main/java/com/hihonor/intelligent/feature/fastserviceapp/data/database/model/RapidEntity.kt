/*
 * Room row in table rapid_apps, keyed by serviceId, with three Int flags that can be changed in
 * place.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "rapid_apps")
data class RapidEntity(
        @PrimaryKey
        val serviceId: String,
        var isCold: Int,
        var isRecommend: Int,
        var isDiy: Int
)
