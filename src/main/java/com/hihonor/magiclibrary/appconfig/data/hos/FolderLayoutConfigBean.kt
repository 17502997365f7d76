/*
 * Describes a folder layout config that holds one optional layout type string. parse turns a JSON
 * string into this config through MoshiUtils.
 */
package com.hihonor.magiclibrary.appconfig.data.hos

import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 外层具体配置bean
 */
@JsonClass(generateAdapter = true)
data class FolderLayoutConfigBean(
    @Json(name = "classifyFoldersLayoutType")
    val classifyFoldersLayoutType: String? = null,
) {
    companion object {

        /**
         * json转对象
         *
         * @param value json
         * @return 自定义文件夹布局配置
         */
        fun parse(value: String?): FolderLayoutConfigBean? {
            // A null input short-circuits to null without touching the parser.
            return value?.let {
                MoshiUtils.fromJson(it, FolderLayoutConfigBean::class.java)
            }
        }
    }
}
