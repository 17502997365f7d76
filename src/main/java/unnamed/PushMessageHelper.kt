package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.PushMessage

/**
 * Reads the ids of an icon-service push from the payload that its messageSource names (the big
 * picture, right small picture or pure text message; a config push carries its instance id in
 * configPushMessage). An unknown source or a missing payload gives an empty string.
 */
object PushMessageHelper {

    fun getServiceId(pushMessage: PushMessage): String {
        return when (pushMessage.messageSource) {
            "honorboardFastServiceBigPic" -> pushMessage.honorboardFastServiceBigPicMessage?.serviceId
            "honorboardFastServiceRightSmallPic" -> pushMessage.honorboardFastServiceRightSmallPicMessage?.serviceId
            "honorboardFastServicePureText" -> pushMessage.honorboardFastServicePureTextMessage?.serviceId
            else -> null
        }.orEmpty()
    }

    /** The push's BI tag, the one field of it that the stage error reports carry beside the ids. */
    fun getExtra(pushMessage: PushMessage): String = pushMessage.biTag.orEmpty()

    fun getMessageId(pushMessage: PushMessage): String {
        return when (pushMessage.messageSource) {
            "honorboardFastServiceBigPic" -> pushMessage.honorboardFastServiceBigPicMessage?.messageInstanceId
            "honorboardFastServiceRightSmallPic" -> pushMessage.honorboardFastServiceRightSmallPicMessage?.messageInstanceId
            "honorboardFastServicePureText" -> pushMessage.honorboardFastServicePureTextMessage?.messageInstanceId
            else -> pushMessage.configPushMessage?.messageInstanceId
        }.orEmpty()
    }
}
