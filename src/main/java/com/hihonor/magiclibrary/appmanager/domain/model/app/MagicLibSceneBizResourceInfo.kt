/*
 * Holds an optional BizAppTypeBody under the "bizData" key, null when absent.
 */
package com.hihonor.magiclibrary.appmanager.domain.model.app

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MagicLibSceneBizResourceInfo(
    @Json(name = "bizData") val bizData: BizAppTypeBody? = null
)
