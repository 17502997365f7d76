/*
 * Stores one recently clicked service as a Room row in rapid_apps_time, keyed by serviceId, and
 * Moshi generates an adapter for it. toCard turns the row into a ServiceIcon card tagged
 * RecommendSource.RECENTLY.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.JsonClass
import unnamed.RecommendSource
import unnamed.IconServiceMapper
import unnamed.ServiceCard
import unnamed.ServiceIcon

/**
 * @param actionList  the action list stored as a JSON string; read it back with
 *                    MoshiUtils.fromJson(this, actionListType)
 */
@JsonClass(generateAdapter = true)
@Entity(tableName = "rapid_apps_time")
class RecentUseIconEntity(
    @PrimaryKey
    val serviceId: String,
    val serviceUid: String?,
    val clickTime: String,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val brandName: String?,
    val clickSource: String?,
    val actionList: String?,
) {
    /**
     * Each null string is passed as an empty string. The action list is parsed from its stored
     * JSON with IconServiceMapper.actionListType, and an empty list is used if the parse yields
     * null.
     */
    fun toCard(): ServiceCard = ServiceIcon
        .create(
            RecommendSource.RECENTLY,
            picIconSmallUrl ?: "",
            cornerMarkUrl ?: "",
            serviceName ?: "",
            "",
            MoshiUtils.fromJson(
                actionList ?: "",
                IconServiceMapper.actionListType
            ) ?: emptyList(),
            serviceId,
            brandName ?: "",
            serviceUid ?: ""
        ).apply {
            // create is not given the click time, so it is copied onto extraInfo after the card is
            // built.
            extraInfo.clickTime = clickTime
        }
}
