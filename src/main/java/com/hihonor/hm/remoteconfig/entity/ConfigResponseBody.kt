/*
 * Holds a config response: status code and message, config items, and version.
 */
package com.hihonor.hm.remoteconfig.entity

import androidx.annotation.Keep

@Keep
internal class ConfigResponseBody(
    val statusCode: Int,
    val statusMessage: String,
    val configItems: List<ConfigItem>,
    val configVersion: Int
)
