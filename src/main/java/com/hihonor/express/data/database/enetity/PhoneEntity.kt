package com.hihonor.express.data.database.enetity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phone_list")
class PhoneEntity(val phone: String) {
    @PrimaryKey(autoGenerate = true)
    var position: Int = 0
}
