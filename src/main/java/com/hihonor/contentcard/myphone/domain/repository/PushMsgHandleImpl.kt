/*
 * Parses a push payload with Moshi into MinePushContentData, then checks it in order: the parse
 * must succeed, the message type must be MESSAGE_TYPE, the template's eventBody must exist, and
 * its userId must equal the expected id. Each failed check writes an error log, and the first
 * three also end handling early.
 */
package com.hihonor.contentcard.myphone.domain.repository

import com.hihonor.contentcard.cardbase.contract.IPushMessageHandle
import com.hihonor.contentcard.myphone.domain.model.MinePushContentData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils

class PushMsgHandleImpl : IPushMessageHandle {
    override fun handlePushMessage(timestamp: Long, content: String) {
        // 解析JSON
        val result = MoshiUtils.fromJson(content, MinePushContentData::class.java)
        if (result == null) {
            Logger.e(TAG, "handlePushMessage error: Parsed push content is null.")
            return
        }
        // Any other type, including a null messageType, ends handling here.
        if (result?.messageType != MESSAGE_TYPE) {
            Logger.e(TAG, "handlePushMessage error: Current msg type does not matched.")
            return
        }
        if (result?.templateContent?.eventBody == null) {
            Logger.e(TAG, "handlePushMessage error: Parsed eventBody content is null.")
            return
        }
        if (result?.templateContent?.eventBody?.userId != "当前用户id") {
            Logger.e(TAG, "handlePushMessage error: Current userId does not matched.")
        }
    }

    companion object {
        const val MESSAGE_TYPE = "GEOFENCE"
        const val TAG = "PushMsgHandleImpl"
    }
}
