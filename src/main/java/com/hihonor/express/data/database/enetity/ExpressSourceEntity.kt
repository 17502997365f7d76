/*
 * Room row of express_source_list; icon and citys keep raw JSON text, and position is
 * Room-generated.
 */
package com.hihonor.express.data.database.enetity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "express_source_list")
class ExpressSourceEntity(
    var name: String? = null,
    var icon: String? = null,
    var cpBrand: String? = null,
    var citys: String? = null
) {
    @PrimaryKey(autoGenerate = true)
    var position: Long = 0
}
