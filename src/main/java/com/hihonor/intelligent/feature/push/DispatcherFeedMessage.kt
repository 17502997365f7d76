/*
 * Handles an incoming feed push. The raw content is logged, parsed into a PushMessage only to read
 * tracking fields, and passed unchanged to FeedMessageHandlerImpl for dispatch. The dispatch
 * outcome is then reported through TrackManager. Dispatch does not depend on the parse, so a
 * content string that parses to null is still dispatched but nothing is tracked for it.
 */
package com.hihonor.intelligent.feature.push

import com.hihonor.intelligent.contract.push.INotifyMessageHandle
import com.hihonor.intelligent.feature.data.push.PushMessage
import com.hihonor.intelligent.feature.manager.TrackManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import unnamed.FeedMessageHandlerImpl
import unnamed.TrackExtraBuilder

class DispatcherFeedMessage : INotifyMessageHandle {
    private val feedMessageHandlerImpl = FeedMessageHandlerImpl()

    /**
     * Maps success to dispatch code "0" and failure to "1". Builds the extra JSON from the
     * template's notify styles and group strategy, either of which may be null. Nothing is
     * reported when the message or its messageSource is null.
     */
    private fun recordFeedPushDispatchResult(message: PushMessage?, success: Boolean) {
        val dispatchCode = if (success) "0" else "1"
        val notifyStyles = message?.message?.templateContent?.notifyStyles
        val groupStrategy = message?.message?.templateContent?.groupStrategy
        val trackExtraBuilder = TrackExtraBuilder
        
        val jsonObject = trackExtraBuilder.getTrackExtra(notifyStyles, groupStrategy)
        val sourceExtra = jsonObject.toString()

        message?.messageSource?.let {
            TrackManager.getInstance().trackFeedPushDispatchResult(
                it,
                message.instanceId,
                dispatchCode,
                message.reportInfo,
                message.batchId,
                sourceExtra
            )
        }
    }

    /**
     * handle notify message
     * @param messageId message id
     * @param content message content
     */
    override fun handlePushMessage(messageId: Long, content: String) {
        Logger.d(TAG, "handlePushMessage-> content:%s", content)
        val message = MoshiUtils.fromJson(content, PushMessage::class.java)
        Logger.d(TAG, "handlePushMessage-> messageSource:%s", message?.messageSource)
        val success = feedMessageHandlerImpl.dispatchFeedMessage(messageId, content)
        recordFeedPushDispatchResult(message, success)
    }

    companion object {
        private const val TAG = "DispatcherFeedMessage"
    }
}
