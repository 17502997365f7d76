/*
 * Holds the algorithm ids attached to a scene item as a Moshi-serializable data class, with
 * helpers to turn it into JSON and back.
 */
package com.hihonor.intelligent.feature.multi.scene.data.common

import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 算法信息
 *
 * @property algoId       算法ID
 * @property algoTraceId  算法追踪ID
 * @property algoGroupId  实验组ID
 * */
@JsonClass(generateAdapter = true)
data class AlgoInfo(
    @Json(name = "algoId") val algoId: String?,
    @Json(name = "algoTraceId") val algoTraceId: String?,
    @Json(name = "algoGroupId") val algoGroupId: String?
) {
    fun toJsonString(): String {
        return toJson(AlgoInfo::class.java)
    }

    override fun toString(): String {
        return "AlgoInfo(algoId=$algoId, algoTraceId=$algoTraceId, expGroupId=$algoGroupId)"
    }

    companion object {
        /**
         * A null input gives null and a String is parsed as JSON; any other object is first
         * serialized with the AlgoInfo type and then parsed back.
         */
        fun parse(ext: Any?) = when (ext) {
            null -> null
            is String -> MoshiUtils.fromJson(ext, AlgoInfo::class.java)
            else -> ext.toJson(AlgoInfo::class.java)?.let { MoshiUtils.fromJson(it, AlgoInfo::class.java) }
        }
    }
}
