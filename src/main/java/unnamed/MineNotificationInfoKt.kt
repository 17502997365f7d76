/*
 * Converts a push message into mine-page notification info. It copies the message's id, URL and
 * template fields along with the push's report info, batch id and tag.
 */
package unnamed

import com.hihonor.intelligent.feature.minepage.push.model.MineNotificationInfo
import com.hihonor.intelligent.feature.minepage.push.model.PushMessage

fun PushMessage.toMineNotificationInfo(): MineNotificationInfo? {
    val msgMsg = message
    // Without a message instance id or a message source no info is built; missing template content
    // only leaves those fields null.
    if (msgMsg?.messageInstanceId == null || messageSource == null) {
        return null
    }
    val templateContent = msgMsg.templateContent
    return MineNotificationInfo(
        messageSource = messageSource,
        contentUrl = msgMsg.contentUrl,
        messageInstanceId = msgMsg.messageInstanceId,
        messageTitle = templateContent?.messageTitle,
        messageContent = templateContent?.messageContent,
        templateType = templateContent?.templateType,
        basePicture = templateContent?.basePicture,
        basePictureUri = templateContent?.basePictureUri,
        pcdn = templateContent?.pcdn,
        reportInfo = this.reportInfo,
        batchId = this.batchId,
        biTag = this.biTag,
        notifyStyles = templateContent?.notifyStyles,
        groupStrategy = templateContent?.groupStrategy
    )
}
