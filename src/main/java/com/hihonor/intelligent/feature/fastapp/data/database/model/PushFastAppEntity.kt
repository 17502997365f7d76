/*
 * Describes one fast-app push message stored as a row in the Room table push_fast_apps, keyed by
 * notificationId so each notification ID occupies at most one row. The same class is serialized by
 * Moshi. notificationId and serviceId are non-null and required. Every other column may be null,
 * including serviceUid and receiveTime, which is kept as a string.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * FastApp Entity
 *
 * @param notificationId 消息通知ID
 * @param serviceId 快应用包名
 * @param picIconSmallUrl 快应用的图标
 * @param cornerMarkUrl 快应用的角标
 * @param serviceName 快应用的名称
 * @param brandName 公司或者品牌名称
 * @param actionList deeplink地址
 * @param receiveTime 此条消息的接受时间戳
 */
@Entity(tableName = "push_fast_apps")
@JsonClass(generateAdapter = true)
data class PushFastAppEntity(@PrimaryKey val notificationId: String,
                             val serviceId: String,
                             val serviceUid: String?,
                             val picIconSmallUrl: String?,
                             val cornerMarkUrl: String?,
                             val serviceName: String?,
                             val brandName: String?,
                             val actionList: String?,
                             val receiveTime: String?) {
    /**
     * Lists all nine properties in declaration order, the same order in which the JSON adapter
     * writes them.
     */
    override fun toString(): String {
        return "PushFastAppEntity(notificationId=$notificationId, " +
                "serviceId=$serviceId, " +
                "serviceUid=$serviceUid, " +
                "picIconSmallUrl=$picIconSmallUrl, " +
                "cornerMarkUrl=$cornerMarkUrl, " +
                "serviceName=$serviceName, " +
                "brandName=$brandName, " +
                "actionList=$actionList, " +
                "receiveTime=$receiveTime)"
    }
}
