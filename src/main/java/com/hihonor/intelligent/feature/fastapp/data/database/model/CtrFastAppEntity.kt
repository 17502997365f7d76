/*
 * Declares the Room table ctr_fast_apps, keyed by serviceId, and the record that
 * CtrFastAppEntityJsonAdapter reads and writes. Only serviceId, position and categoryId are
 * non-null, which is why that adapter requires exactly those three.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Entity(tableName = "ctr_fast_apps")
data class CtrFastAppEntity(
    @PrimaryKey val serviceId: String,
    val serviceUid: String?,
    val position: Int,
    val recallChannel: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val categoryId: String,
    val brandName: String?,
    val actionList: String?,
    val algoId: String?,
    val reqId: String?,
    val algoTraceId: String?,
    val multiChannel: String?
)
