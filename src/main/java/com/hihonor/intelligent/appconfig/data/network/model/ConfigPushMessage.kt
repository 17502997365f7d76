/*
 * Carries a pushed message's instance id and content, both nullable and mapped by their JSON
 * names.
 */
package com.hihonor.intelligent.appconfig.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigPushMessage(
    @param:Json(name = "messageInstanceId")
    val messageInstanceId: String?,
    @param:Json(name = "messageContent")
    val messageContent: MessageContent?,
)
