/*
 * Holds an optional message instance ID and an optional array of resource types, with equals and
 * hashCode overridden so the array is compared by its contents rather than by reference.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 请求广告的业务码
 * @property messageInstanceId String? 消息实例ID
 * @property resourceTypes Array<String>? 资源类型集合
 */
@JsonClass(generateAdapter = true)
public data class BizCodeConditionStr(
    @Json(name = "messageInstanceId")
    public val messageInstanceId: String? = null,
    @Json(name = "resourceTypes")
    public val resourceTypes: Array<String>? = null
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BizCodeConditionStr

        if (messageInstanceId != other.messageInstanceId) return false
        // Two null arrays count as equal, while a null and a non-null array do not; two separately
        // built arrayOf("a") compare equal here.
        if (resourceTypes != null) {
           if (other.resourceTypes == null) return false
            if (!resourceTypes.contentEquals(other.resourceTypes)) return false
        } else if (other.resourceTypes != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null messageInstanceId hashes to 0, and the array uses its content hash, so equal
        // objects get equal hashes.
        var result = messageInstanceId.hashCode()
        result = 31 * result + (resourceTypes?.contentHashCode() ?: 0)
        return result
    }
}
