/*
 * Describes a card row stored in the Room table removed_fast_service and read or written as JSON
 * by FastServiceJsonAdapter. id is the primary key, and the three ext fields and dedupClusterId
 * default to null when a caller or the JSON leaves them out. The two helper methods turn a type
 * code and a channel code into label strings; they use their arguments, not this row's fields.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass
import unnamed.ChannelType
import unnamed.ServiceDataType

/**
 * 卡片实体类
 *
 */
@Entity(tableName = "removed_fast_service")
@JsonClass(generateAdapter = true)
data class FastService(
    @PrimaryKey
    val id: String,

    val servicedID: String?, // 快服务ID

    val hosBannerUID: String?, // 数据唯一标识

    val hwTitleCn: String?, // 牌卡标题

    val packageName: String?, // 快服务包名

    val serviceChannel: String, // 卡片渠道来源

    val serviceDataType: Int, // 卡片类型

    val removeTime: String, // 删除时间

    val ext1: String? = null, // 扩展字段

    val ext2: String? = null, // 扩展字段

    val ext3: String? = null, // 扩展字段

    val dedupClusterId: String? = null
) {
    /**
     * Maps a ServiceDataType code to a label; any code other than the three listed returns an
     * empty string.
     */
    fun dataTypeName(dataType: Int): String {
        return when (dataType) {
            ServiceDataType.SERVICE_DATA_TYPE_NORMAL.code -> "icon_service"
            ServiceDataType.SERVICE_DATA_TYPE_BANNER.code -> "banner"
            ServiceDataType.SERVICE_DATA_TYPE_APP_ICON.code -> "app"
            else -> ""
        }
    }
    /**
     * Branches are checked in order and the first matching ChannelType code wins; an unknown
     * channel falls back to "def", the same label as DEF_CHANNEL.
     */
    fun channelName(channel: String): String {
        return when (channel) {
            ChannelType.DEF_CHANNEL.getCode() -> "def"
            ChannelType.DIY_CHANNEL.getCode() -> "diy"
            ChannelType.CTR_CHANNEL.getCode() -> "recommend"
            ChannelType.RECE_CHANNEL.getCode() -> "mru"
            ChannelType.HOS_CHANNEL.getCode() -> "vendor_ad_platform"
            ChannelType.HOS_CHANNEL_UN_STANDARD.getCode() -> "operation"
            ChannelType.DEFAULT_CHANNEL.getCode() -> "default"
            ChannelType.PUSH_CHANNEL.getCode() -> "push"
            else -> "def"
        }
    }
}
