package com.hihonor.intelligent.recentcard.domain.model

import com.squareup.moshi.JsonClass

/**
 * RecentCardPermanentJsonAdapter looks up this constructor by parameter types and order, and its
 * mask bits follow parameter positions. Adding, removing or reordering parameters needs the same
 * change in that adapter.
 */
@JsonClass(generateAdapter = true)
data class RecentCardPermanent(
    val cardId: String,
    val pageId: String = "",
    val serviceId: String,

    val type: Int? = null,
    val nativeServiceType: String? = null,
    var size: String? = null,
    val serviceName: String? = null,
    val brief: String? = null,

    // 显示信息
    val showImgUrl: String? = null,
    val showPackageName: String? = null,
    val showClassName: String? = null,
    val showUrl: String? = null,

    // RPK 安装信息
    var versionCode: String? = null,
    var rpkDownloadUrl: String? = null,
    var minPlatformVersion: String? = null,

    var cardName: String? = null,
    var appName: String? = null,
    var recallType: Int? = null,
    var pState: String? = null,
    var resource: String? = null,

    // 状态管理
    /**
     * 点击时间戳
     */
    var clickTime: Long? = null,
    /**
     * 分组信息
     */
    val classifyInfo: String? = null
) {
    // 只比较以下部分字段
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RecentCardPermanent
        // Equality checks only cardId, serviceId, type, size, serviceName, rpkDownloadUrl and
        // showPackageName. Cards that differ only in pageId, brief or clickTime compare equal, and
        // because size and rpkDownloadUrl are var, two cards can stop being equal after
        // construction.
        if (cardId != other.cardId) return false
        if (serviceId != other.serviceId) return false
        if (type != other.type) return false
        if (size != other.size) return false
        if (serviceName != other.serviceName) return false
        if (rpkDownloadUrl != other.rpkDownloadUrl) return false
        if (showPackageName != other.showPackageName) return false
        return true
    }

    // 不包含 clickTime 和 classifyInfo
    override fun hashCode(): Int {
        // The hash reads the fields that equals compares, var ones such as size among them. Changing
        // one after the object is stored in a HashSet or used as a HashMap key leaves it in the
        // wrong bucket. A null field adds 0.
        var result = cardId.hashCode()
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + (type ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (showPackageName?.hashCode() ?: 0)
        result = 31 * result + (rpkDownloadUrl?.hashCode() ?: 0)
        return result
    }
}
