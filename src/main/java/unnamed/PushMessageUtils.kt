package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.ObsMessage
import com.hihonor.intelligent.iconservicecard.data.model.PushMessage

/**
 * The icon service card's push message checks and lookups (PushUsecase). A push carries one payload,
 * named by its messageSource; the fast-app card's PushMessage does the same checks on its own model.
 */
object PushMessageUtils {
    private const val BIG_PIC = "honorboardFastServiceBigPic"
    private const val RIGHT_SMALL_PIC = "honorboardFastServiceRightSmallPic"
    private const val PURE_TEXT = "honorboardFastServicePureText"

    /** The payload's fields that the checks read: content url, message instance id, business code. */
    private fun payload(message: PushMessage): Triple<String?, String?, String?>? = when (message.messageSource) {
        BIG_PIC -> message.honorboardFastServiceBigPicMessage?.let { Triple(it.contentUrl, it.messageInstanceId, it.bizCode) }
        RIGHT_SMALL_PIC -> message.honorboardFastServiceRightSmallPicMessage?.let { Triple(it.contentUrl, it.messageInstanceId, it.bizCode) }
        PURE_TEXT -> message.honorboardFastServicePureTextMessage?.let { Triple(it.contentUrl, it.messageInstanceId, it.bizCode) }
        else -> null
    }

    /** Valid when the source's payload has its content url, instance id and business code, and the report info is set. */
    fun isValidMessage(message: PushMessage): Boolean {
        val (contentUrl, instanceId, bizCode) = payload(message) ?: return false
        if (contentUrl == null || instanceId == null || bizCode == null) return false
        return !message.reportInfo.isNullOrEmpty()
    }

    /** The OBS address of the push's content. */
    fun getRequestKey(message: PushMessage): String = payload(message)?.first.orEmpty()

    fun getMessageInstanceId(message: PushMessage): String = payload(message)?.second.orEmpty()

    /** The business code whose resources are queried again when the OBS content has none. */
    fun getBizCode(message: PushMessage): String = payload(message)?.third.orEmpty()

    /**
     * OK when the OBS content was read, is of the push's source and has its source, title and
     * content; otherwise the result code that the push reports.
     */
    fun checkObsMessage(obsMessage: ObsMessage?, message: PushMessage): ResultCode2 = when {
        obsMessage == null || obsMessage.parseError -> ResultCode2.OBS_ERROR
        obsMessage.messageSource != message.messageSource -> ResultCode2.MESSAGE_TYPE_ERROR
        obsMessage.messageSource == null || obsMessage.messageTitle == null || obsMessage.messageContent == null ->
            ResultCode2.OBS_MESSAGE_INVALID
        else -> ResultCode2.OK
    }

    /** The notification's tag: its group's id, or the message source when it has no group. */
    fun getMessageTag(messageSource: String, obsMessage: ObsMessage): String =
        obsMessage.groupStrategy?.groupId ?: messageSource
}
