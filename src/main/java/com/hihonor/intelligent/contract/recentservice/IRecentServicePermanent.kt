/*
 * Describes the read-only fields of a recent-service permanent card, with the view id as its one
 * writable property.
 */
package com.hihonor.intelligent.contract.recentservice

/**
 * <最近服务常驻卡片相关信息>
 */
interface IRecentServicePermanent {
    fun className(): String

    fun appName(): String

    fun size(): String

    fun brief(): String

    fun packageName(): String

    fun name(): String

    fun serviceName(): String

    fun resource(): String

    fun versionCode(): String

    fun pState(): String

    fun nativeServiceType(): String

    fun serviceId(): String

    fun cardId(): String

    /**
     * Unlike the recommend card contracts, type here is an Int, not a String.
     */
    fun type(): Int

    fun showUrl(): String

    fun showImgUrl(): String

    fun rpkDownloadUrl(): String

    fun minPlatformVersion(): String

    fun recallType(): Int?

    fun pageId(): String

    var viewId: String
}
