/*
 * Describes one plugin package (type, size, URLs, signature, release time), nested as full or diff
 * info.
 */
package com.hihonor.hm.plugin.service.bean

import androidx.annotation.Keep

@Keep
data class PluginVersionInfo(
    var updateType: Int = 0,
    var size: Long = 0L,
    var downloadUrl: String? = null,
    var iconUrl: String? = null,
    val signature: String? = null,
    var releaseTime: Long = 0L
)
