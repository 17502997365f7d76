/*
 * Room row of the express_list table; cardListBeanItem holds the serialized card that the
 * ExpressEntityKt functions turn back into a CardListBeanItem.
 */
package com.hihonor.express.data.database.enetity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "express_list")
class ExpressEntity(
    var trackingNo: String? = null,
    var state: String? = null,
    var phoneNumber: String? = null,
    var isTail: Boolean,
    var changedEncryption: Boolean?,
    var time: Long? = null,
    var cardListBeanItem: String
) {
    @PrimaryKey(autoGenerate = true)
    var position: Long = 0
}
