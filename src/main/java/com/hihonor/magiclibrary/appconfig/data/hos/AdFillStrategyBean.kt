/*
 * Holds a single optional integer strategy for the resource library's split folders, with a parse
 * helper that returns null for null input and otherwise hands the string to MoshiUtils.fromJson.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * @description
 * 资源库的拆分文件夹的广告填充策略
 * @param
 * resourceLibClassifyFoldersAdFillStrategy 广告填充策略
 */
@JsonClass(generateAdapter = true)
data class AdFillStrategyBean(
    @field:Json(name = "resourceLibClassifyFoldersAdFillStrategy")
    val resourceLibClassifyFoldersAdFillStrategy: Int? = null
) {
    companion object {
        fun parse(json: String?): AdFillStrategyBean? {
            return json?.let { MoshiUtils.fromJson(it, AdFillStrategyBean::class.java) }
        }
    }
}
