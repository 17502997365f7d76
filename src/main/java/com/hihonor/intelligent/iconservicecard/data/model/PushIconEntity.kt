/*
 * Holds one pushed service icon as a row of push_fast_apps keyed by notificationId. buildCard
 * turns it into a card, passing RecommendSource.PUSH and an empty request id, with empty strings
 * for absent text.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.JsonClass
import java.lang.reflect.Type
import unnamed.AnimationState
import unnamed.DelegatingServiceWrapper
import unnamed.RecommendSource
import unnamed.ServiceIcon

@Entity(tableName = "push_fast_apps")
@JsonClass(generateAdapter = true)
data class PushIconEntity (
    @PrimaryKey
    val notificationId: String,
    val serviceId: String,
    val serviceUid: String?,
    val picIconSmallUrl: String?,
    val cornerMarkUrl: String?,
    val serviceName: String?,
    val brandName: String?,
    val actionList: String?,
    val receiveTime: String?,
)  {
    /**
     * clickType is the type that actionList is parsed into, a null actionList is parsed as an
     * empty string, and a null parse result becomes an empty list.
     */
    fun buildCard(
        clickType: Type,
        multiChannel: String?,
        duration: String?,
    ): DelegatingServiceWrapper {
        return ServiceIcon.Factory.create(
            multiChannel = RecommendSource.PUSH,
            iconUrl = picIconSmallUrl.orEmpty(),
            cornerIconUrl = cornerMarkUrl.orEmpty(),
            name = serviceName.orEmpty(),
            requestId = "",
            actionList = MoshiUtils.fromJson(
                actionList ?: "",
                clickType
            ) ?: listOf(),
            serviceId = serviceId,
            brandName = brandName.orEmpty(),
            serviceUid = serviceUid.orEmpty()
        ).apply {
            // The card info keeps the notification id (code), the guide text that DatabaseRepository
            // hands in second, and the click path's flags as PushUsecase sets them (isAddAction,
            // needCommercialRefresh).
            extraInfo.code = notificationId
            extraInfo.guideText = multiChannel.orEmpty()
            // A duration of "1" sets only isAddAction, "2" sets both flags, and null or any other
            // value leaves both false.
            extraInfo.isAddAction = duration == "1" || duration == "2"
            extraInfo.needCommercialRefresh = duration == "2"
            // Every card built here starts with its animation in the START state.
            extraInfo.animationState = AnimationState.START
        }
    }
}
