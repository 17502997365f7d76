package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.PushMessage

/**
 * Interface used to handle push message.
 */
interface PushMessageHandler {
    /**
     * Callback of push message callback.
     *
     * @param resultCode result code of push
     * @param pushMessage push message
     */
    fun onMessageCancelled(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback when a message is shown.
     */
    fun onMessageShown(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback when a message is displayed.
     */
    fun onMessageDisplayed(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback when a message expired.
     */
    fun onMessageExpired(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback of message read
     */
    fun onMessageRead(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback of message removed
     */
    fun onMessageRemoved(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback of message sent
     */
    fun onMessageSent(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback of failed message
     */
    fun onMessageFailed(resultCode: ResultCode2, pushMessage: PushMessage)

    /**
     * Callback of notification message clicked
     */
    fun onMessageClicked(pushMessage: PushMessage)

    /**
     * Callback of notification message dismissed
     */
    fun onMessageDismissed(pushMessage: PushMessage)

    /**
     * Callback of when message tagging
     *
     * @param tag Tagging string
     */
    fun onMessageTagged(tag: String, pushMessage: PushMessage)

    /**
     * Callback when a message is updated. Like the other status callbacks it receives a result
     * code; only the clicked, dismissed and tagged callbacks are called without one.
     */
    fun onMessageUpdated(resultCode: ResultCode2, pushMessage: PushMessage)
}
