/*
 * Holds four nullable string parameters read from JSON and treats two instances as equal when all
 * four values match. type2Int turns the type text into a number and falls back to 0.
 */
package com.hihonor.express.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import unnamed.AppLogger

@JsonClass(generateAdapter = true)
class ParameterDataJson {
    @Json(name = "appId") var appId: String? = null

    @Json(name = "type") var type: String? = null

    @Json(name = "path") var path: String? = null

    @Json(name = "key") var key: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so an instance of a subclass never equals a
        // ParameterDataJson.
        if (javaClass != other?.javaClass) return false

        other as ParameterDataJson

        if (appId != other.appId) return false
        if (type != other.type) return false
        if (path != other.path) return false
        if (key != other.key) return false

        return true
    }

    /**
     * Folds the four field hashes together with factor 31, using 0 for null, so instances that are
     * equal under equals share a hash.
     */
    override fun hashCode(): Int {
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    /**
     * 把得到的type字段String转成Int类型
     * @return Int
     */
    fun type2Int(): Int {
        var int = 0
        try {
            int = if (type != null) {
                Integer.parseInt(type)
            } else {
                0
            }
        } catch (e: Exception) {
            AppLogger.w("ParameterDataJson->e:%s", e.message)
        }
        return int
    }

    override fun toString(): String {
        return "ParameterDataJson(appId=$appId, type=$type, path=$path, key=$key)"
    }
}
