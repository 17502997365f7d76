/*
 * Wraps the list of DataSourceRule entries under the JSON key strategy and offers a parse helper
 * that returns null for null input and otherwise delegates to MoshiUtils.fromJson.
 */
package com.hihonor.magiclibrary.appmanager.domain.model

import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Strategy(
    @Json(name = "strategy") val strategy: List<DataSourceRule>
) {
    companion object {
        private const val TAG = "Strategy"

        /**
         * 从 JSON 字符串转换为 Strategy 对象
         */
        fun fromJsonString(json: String?): Strategy? {
            if (json == null) {
                Logger.d(TAG, "toJson")
                return null
            }
            Logger.d(TAG, "toJson")
            return MoshiUtils.fromJson(json, Strategy::class.java)
        }
    }
}
