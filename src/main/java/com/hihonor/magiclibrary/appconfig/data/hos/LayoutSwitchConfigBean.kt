/*
 * Holds a nullable switchStatus string that defaults to null. parse returns null for null input
 * and otherwise hands the text to MoshiUtils.fromJson for this type.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutSwitchConfigBean(@Json(name = "switchStatus") val switchStatus: String? = null) {

    companion object {

        fun parse(json: String?): LayoutSwitchConfigBean? {
            val jsonStr = json ?: return null
            return MoshiUtils.fromJson(jsonStr, LayoutSwitchConfigBean::class.java)
        }
    }
}
