package unnamed

import com.hihonor.intelligent.feature.data.push.FeedNotificationInfo
import com.hihonor.intelligent.feature.data.push.PushMessage
import com.hihonor.intelligent.feature.data.push.TemplateContent

/**
 * Builds the notification of a feed push: the push's source, feed deeplink, ids and report fields
 * with the template's title, content, picture and styles. A push without a source or a feed
 * deeplink gives none.
 */
object NotificationInfoFactory {
    /** From the template carried in the push itself. */
    fun create(pushMessage: PushMessage?): FeedNotificationInfo? {
        val content = pushMessage?.message?.templateContent ?: return null
        return createWithContent(pushMessage, content)
    }

    /** From a template fetched from the push's content url. */
    fun createWithContent(pushMessage: PushMessage?, content: TemplateContent): FeedNotificationInfo? {
        val message = pushMessage?.message ?: return null
        val source = pushMessage.messageSource ?: return null
        val deeplink = message.feedDeeplink ?: return null
        return FeedNotificationInfo(
            messageSource = source,
            deeplinkUrl = deeplink,
            contentUrl = message.contentUrl,
            messageInstanceId = message.messageInstanceId,
            messageTitle = content.messageTitle,
            messageContent = content.messageContent,
            templateType = content.templateType,
            basePicture = content.basePicture,
            basePictureUri = content.basePictureUri,
            pcdn = content.pcdn,
            reportInfo = pushMessage.reportInfo,
            batchId = pushMessage.batchId,
            biTag = pushMessage.biTag,
            notifyStyles = content.notifyStyles,
            groupStrategy = content.groupStrategy
        )
    }
}
