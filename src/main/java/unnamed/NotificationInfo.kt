/*
 * Carries one notification's text, icon, style and grouping data. As a data class it compares by
 * all fields, and only channelId can be reassigned.
 */
package unnamed

data class NotificationInfo(
    val title: String,
    val titleColor: String?,
    val subTitle: String?,
    val content: String,
    var channelId: String,
    val smallIconResId: Int,
    val notifyStyles: List<String>?,
    val groupTitle: String?,
    val groupStrategy: String?,
    val groupId: String?,
    val pushChannel: String,
    val pictureUrl: String
)
