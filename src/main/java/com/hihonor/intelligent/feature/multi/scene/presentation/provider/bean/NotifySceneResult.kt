/*
 * Holds the integer result code sent back to a third party and serialises it as JSON under the key
 * "resultCode". Equality and hashing depend only on that code. toJsonString returns an empty
 * string instead of throwing when serialisation fails.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.provider.bean

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 响应给三方传递卡片信息的结果
 * @property result 数据写入结果
 */
@JsonClass(generateAdapter = true)
class NotifySceneResult(
    @Json(name = "resultCode") val result: Int
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotifySceneResult) return false
        return result == other.result
    }

    override fun hashCode() = Integer.hashCode(result)

    override fun toString() = "NotifySceneResult(result=$result)"

    companion object {
        fun toJsonString(response: NotifySceneResult): String {
            var json = ""
            try {
                // An exception, or a null from toJson, leaves json empty. The error is only logged
                // and is never rethrown.
                json = MoshiUtils.getAdapter(NotifySceneResult::class.java).toJson(response) ?: ""
            } catch (e: Exception) {
                Logger.e("MoshiUtils", "toJson,error Exception!$e")
            }
            return json
        }
    }
}
