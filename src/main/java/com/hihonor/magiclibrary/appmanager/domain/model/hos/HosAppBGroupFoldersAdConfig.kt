/*
 * Holds folder ad settings read from JSON: per-folder configs, a home-page ad cap and a
 * deduplication flag. Each takes its default when its key is absent, and fromJson turns a string
 * into an instance through MoshiUtils.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HosAppBGroupFoldersAdConfig(
    @Json(name = "resourceLibClassifyFoldersAdConfig")
    val folders : List<HosAppBGroupFoldersConfig>? = null,
    @Json(name = "homePageAdMaxNum")
    val homePageAdMaxNum : Int = 0,
    @Json(name = "deduplicateFromAdviceFolder")
    val deduplicateFromAdviceFolder : Boolean = false
) {
    companion object {
        /**
         * A null string returns null without reaching MoshiUtils; any other input is passed
         * through unchanged.
         */
        fun fromJson(json: String?): HosAppBGroupFoldersAdConfig? {
            json?.let {
                return MoshiUtils.fromJson(it, HosAppBGroupFoldersAdConfig::class.java)
            }
            return null
        }
    }

    override fun toString(): String {
        return "HosAppBGroupFoldersAdConfig(" +
                "resourceLibClassifyFoldersAdConfig=$folders, " +
                "homePageAdMaxNum=$homePageAdMaxNum, " +
                "deduplicateFromAdviceFolder=$deduplicateFromAdviceFolder)"
    }
}
