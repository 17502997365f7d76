/*
 * Defines one stored recent-card row, keyed by serviceId in the recent_card_service table, that
 * can also be read from and written to JSON by a Moshi adapter.
 */
package com.hihonor.intelligent.recentcard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.JsonClass

/**
 * Only serviceId, cardId and clickTime lack defaults and must always be supplied; pageId and every
 * nullable property fall back to their declared defaults when omitted.
 */
@Entity(tableName = "recent_card_service")
@JsonClass(generateAdapter = true)
data class RecentCardEntity(
    @PrimaryKey val serviceId: String,
    val cardId: String,
    val pageId: String = "",
    val type: Int? = null,
    val nativeServiceType: String? = null,
    val size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,
    var cardName: String? = null,
    var appName: String? = null,
    var recallType: Int? = null,
    var pState: String? = null,
    var resource: String? = null,
    var clickTime: Long,
    var classifyInfo: String? = null
)
