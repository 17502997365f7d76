/*
 * Holds one decoded push payload and decides whether it can be handled: it needs a source, a
 * message not flagged invalid, and a message instance id.
 */
package com.hihonor.intelligent.feature.data.push

import com.hihonor.servicecore.utils.Logger
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushMessage(
    @Json(name = "messageSource") val messageSource: String?,
    @Json(name = "message") val message: HonorBoardFeedMessage?,
    @Json(name = "batchId") val batchId: String?,
    @Json(name = "biTag") val biTag: String?,
    @Json(name = "reportInfo") val reportInfo: String?
) {
    val instanceId: String?
        get() = message?.messageInstanceId

    fun isValid(): Boolean {
        // A null message makes this test null rather than false, so it passes here and is rejected
        // by the instance id check below.
        if (messageSource == null || message?.isValid() == false) {
            return false
        }
        if (instanceId == null) {
            Logger.d("FeedMessageHandlerImpl", "Message getInstanceId null")
            return false
        }
        return true
    }
}
