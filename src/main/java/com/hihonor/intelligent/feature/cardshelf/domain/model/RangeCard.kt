/*
 * Models one card shelf item that Moshi builds from JSON, that Android can pass between components
 * as a Parcelable, and that exposes serviceId to ShelfItem through serviceIdValue. The Parcel path
 * carries only the first eleven constructor properties, in the same order on write and read, so
 * the rest return to their defaults after a round trip. Equality and hashing use the same subset
 * of nine properties, so cards that differ only in other fields compare equal. toString, by
 * contrast, prints every property.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import android.os.Parcel
import android.os.Parcelable

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ClassifyInfo
import com.hihonor.intelligent.base.data.uniformmodel.nodes.ReportInfo
import com.hihonor.intelligent.feature.cardshelf.data.network.model.CardShelfRecallAppInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import unnamed.ShelfItem

/**
 * 所有类别卡片数据模型
 *
 * @property isReportLocation 是否上报位置信息
 * @property isRecalled 是否被召回
 * @property recallAppInfo 召回卡片透出的App信息
 * @property operationInfo 插入的运营信息
 * @property channelId 端侧透出信息
 * @property sourceType 卡片的sourceType
 * @property sdkSourceType sdk数据的sourceType
 * @property mediaTag 渠道号
 * @property categoryType 分组类型
 * @property resource 运营sdk卡片信息
 * @property resourceId 运营sdk资源id
 * @property isFromHosSdk 是否来自HosSdk
 * @property reportInfo 上报信息
 * @property expPolicyCode 策略下发code
 * @property classifyInfo 分类信息
 * @property isAdded 是否已加入服务中心
 */
@JsonClass(
    generateAdapter = true
)
/**
 * Moshi ignores resource in both directions, so a card parsed from JSON always has resource null
 * unless code sets it through the constructor.
 */
class RangeCard(
    val serviceName: String?,
    var appName: String?,
    val serviceId: String?,
    val card: Card?,
    val categoryName: String? = "",
    val pstate: String?,
    val serviceKey: String?,
    val recallType: Int?,
    val categoryCode: String? = "",
    val algoId: String? = null,
    val algoTraceId: String? = null,
    val isReportLocation: Int? = 0,
    var isRecalled: Int = 0,
    val recallAppInfo: CardShelfRecallAppInfo? = null,
    val operationInfo: OperationInfo? = null,
    @Json(ignore = true)
    val resource: OperationResource? = null,
    var channelId: String? = null,
    var sourceType: String? = null,
    var sdkSourceType: String? = null,
    var mediaTag: String? = null,
    var categoryType: Int? = null,
    var recallTypes: String? = null,
    var resourceId: String? = null,
    val isFromHosSdk: Boolean? = null,
    val reportInfo: ReportInfo? = null,
    val expPolicyCode: String? = null,
    val classifyInfo: List<ClassifyInfo>? = null,
    var isAdded: Boolean = false
) : ShelfItem(), Parcelable {
    override val serviceIdValue: String?
        get() = serviceId

    /**
     * Reads the values in exactly the order writeToParcel writes them. Every property after
     * algoTraceId takes its default, so a card that had isRecalled 1 or isAdded true comes back
     * with 0 and false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(Card::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Must stay in step with the Parcel constructor: adding a written field means adding a
     * matching read at the same position.
     */
    override fun writeToParcel(
        parcel: Parcel,
        flags: Int
    ) {
        parcel.writeString(serviceName)
        parcel.writeString(appName)
        parcel.writeString(serviceId)
        parcel.writeParcelable(card, flags)
        parcel.writeString(categoryName)
        parcel.writeString(pstate)
        parcel.writeString(serviceKey)
        // writeValue keeps a null recallType distinct from a number, and the constructor reads it
        // back with readValue cast to Int.
        parcel.writeValue(recallType)
        parcel.writeString(categoryCode)
        parcel.writeString(algoId)
        parcel.writeString(algoTraceId)
    }

    override fun toString(): String = "RangeCard(" +
        "serviceName=$serviceName, " +
        "appName=$appName, " +
        "serviceId=$serviceId, " +
        "card=$card, " +
        "categoryName=$categoryName, " +
        "pstate=$pstate, " +
        "serviceKey=$serviceKey, " +
        "recallType=$recallType, " +
        "categoryCode=$categoryCode, " +
        "algoId=$algoId, " +
        "algoTraceId=$algoTraceId, " +
        "isReportLocation=$isReportLocation, " +
        "isRecalled=$isRecalled, " +
        "recallAppInfo=$recallAppInfo, " +
        "operationInfo=$operationInfo, " +
        "resource=$resource, " +
        "channelId=$channelId, " +
        "sourceType=$sourceType, " +
        "sdkSourceType=$sdkSourceType, " +
        "mediaTag=$mediaTag, " +
        "categoryType=$categoryType, " +
        "recallTypes=$recallTypes, " +
        "resourceId=$resourceId, " +
        "isFromHosSdk=$isFromHosSdk, " +
        "reportInfo=$reportInfo, " +
        "expPolicyCode=$expPolicyCode, " +
        "classifyInfo=$classifyInfo, " +
        "isAdded=$isAdded)"

    /**
     * Compares only serviceId, categoryCode, serviceName, serviceKey, card, pstate, recallType,
     * channelId and isAdded. Two cards that differ only in appName or algoId are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Matching the exact runtime class means an instance of a subclass is never equal to a
        // plain RangeCard.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as RangeCard
        if (serviceId != other.serviceId) {
            return false
        }
        if (categoryCode != other.categoryCode) {
            return false
        }
        if (serviceName != other.serviceName) {
            return false
        }
        if (serviceKey != other.serviceKey) {
            return false
        }
        if (card != other.card) {
            return false
        }
        if (pstate != other.pstate) {
            return false
        }
        if (recallType != other.recallType) {
            return false
        }
        if (channelId != other.channelId) {
            return false
        }
        if (isAdded != other.isAdded) {
            return false
        }
        return true
    }

    /**
     * Hashes the same nine properties that equals compares, so equal cards share a hash. A null
     * property adds 0. When all nine are null and isAdded is false, the result is 1237, the hash
     * of false. channelId and isAdded are var, so changing either changes the hash.
     */
    override fun hashCode(): Int {
        var result = serviceId?.hashCode() ?: 0
        result = 31 * result + (categoryCode?.hashCode() ?: 0)
        result = 31 * result + (serviceName?.hashCode() ?: 0)
        result = 31 * result + (serviceKey?.hashCode() ?: 0)
        result = 31 * result + (card?.hashCode() ?: 0)
        result = 31 * result + (pstate?.hashCode() ?: 0)
        result = 31 * result + (recallType?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        return 31 * result + isAdded.hashCode()
    }

    /**
     * A value of 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * CREATOR
         */
        @JvmField
        val CREATOR = RangeCardCreator()
    }

    /**
     * RangeCardCreator 内部类
     */
    class RangeCardCreator : Parcelable.Creator<RangeCard> {
        /**
         * Delegates to the Parcel constructor, so it restores only the eleven properties that are
         * written.
         */
        override fun createFromParcel(parcel: Parcel) = RangeCard(parcel)

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<RangeCard?>(size)
    }
}
