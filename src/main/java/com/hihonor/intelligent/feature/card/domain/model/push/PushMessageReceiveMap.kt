/*
 * Holds nine nullable string fields of a received push message, each defaulting to null. It gives
 * the class value semantics: two instances are equal, hash alike and print alike when all nine
 * fields match.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 接收推送消息实际内容
 *
 * @param stage 卡片使用场景
 * @param serviceId 服务ID
 * @param cardId 卡片ID
 * @param msgSrc 消息来源
 * @param msgId 消息ID
 * @param npsUrl NPS反馈链接
 * @param type 消息类型
 * @param reportInfo 上报信息
 * @param trackId 上报埋点标识
 */
@JsonClass(generateAdapter = true)
public class PushMessageReceiveMap(
    @param:Json(name = "stage") public val stage: String? = null,
    @param:Json(name = "serviceId") public val serviceId: String? = null,
    @param:Json(name = "cardId") public val cardId: String? = null,
    @param:Json(name = "msgSrc") public val msgSrc: String? = null,
    @param:Json(name = "msgId") public val msgId: String? = null,
    @param:Json(name = "npsUrl") public val npsUrl: String? = null,
    @param:Json(name = "type") public val type: String? = null,
    @param:Json(name = "reportInfo") public val reportInfo: String? = null,
    @param:Json(name = "trackId") public val trackId: String? = null,
) {
    /**
     * Compares all nine fields with Kotlin's null-safe equality, so two fields that are both null
     * count as equal. Because the class is final, the is-check keeps equality symmetric.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PushMessageReceiveMap) return false

        if (stage != other.stage) return false
        if (serviceId != other.serviceId) return false
        if (cardId != other.cardId) return false
        if (msgSrc != other.msgSrc) return false
        if (msgId != other.msgId) return false
        if (npsUrl != other.npsUrl) return false
        if (type != other.type) return false
        if (reportInfo != other.reportInfo) return false
        if (trackId != other.trackId) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using the usual multiplier of 31 and counting
     * a null field as 0. An instance with every field null therefore hashes to 0, and equal
     * instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = stage?.hashCode() ?: 0
        result = 31 * result + (serviceId?.hashCode() ?: 0)
        result = 31 * result + (cardId?.hashCode() ?: 0)
        result = 31 * result + (msgSrc?.hashCode() ?: 0)
        result = 31 * result + (msgId?.hashCode() ?: 0)
        result = 31 * result + (npsUrl?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (reportInfo?.hashCode() ?: 0)
        result = 31 * result + (trackId?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields print as the text null. Every field, including npsUrl and reportInfo, appears in
     * the output.
     */
    override fun toString(): String =
        "PushMessageReceiveMap(stage=$stage, serviceId=$serviceId, cardId=$cardId, msgSrc=$msgSrc, msgId=$msgId, npsUrl=$npsUrl, type=$type, reportInfo=$reportInfo, trackId=$trackId)"
}
