/*
 * Room row keyed by its phone string, one row per phone.
 */
package com.hihonor.express.data.database.enetity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "remindPhone")
class RemindPhoneEntity(@PrimaryKey val remindPhone: String)
