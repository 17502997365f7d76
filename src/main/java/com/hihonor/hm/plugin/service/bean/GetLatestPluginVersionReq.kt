/*
 * Holds platform, locale, OS, app version and per-plugin version entries for Gson serialization
 * under the listed JSON names; language and rnNativeApiLevel are the only nullable fields.
 */
package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keeps the class and its members from being stripped or renamed by code shrinking, so Gson's
 * reflection still finds them.
 */
@Keep
data class GetLatestPluginVersionReq(
    @SerializedName("platformName")
    val platformName: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("language")
    val language: String?,
    @SerializedName("osType")
    val osType: Int,
    @SerializedName("osVersion")
    val osVersion: String,
    @SerializedName("currentAppVersionCode")
    val currentAppVersionCode: Long,
    @SerializedName("rnNativeApiLevel")
    val rnNativeApiLevel: Long?,
    @SerializedName("pluginVersionInfoList")
    val pluginVersionInfoList: List<PluginVersionReqInfo>
)
