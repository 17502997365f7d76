/*
 * Holds a preset entry linking a preset id to an app name and package.
 */
package com.hihonor.intelligent.iconservicecard.domain.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class PresetFileJson(
    val presetId: String,
    val appName: String,
    val packageName: String
)
