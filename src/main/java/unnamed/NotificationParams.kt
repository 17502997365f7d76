package unnamed

/**
 * What a push notification of the icon-service card shows: its texts, icon, lock-screen styles
 * and grouping; channelId is filled in when the channel is made, imageUrl names the picture of
 * the picture styles.
 */
data class NotificationParams(
    val title: String,
    val subTitle: String? = null,
    val title2: String? = null,
    val icon: Int,
    val content: String,
    val notifyStyles: List<String>? = null,
    val groupTitle: String? = null,
    val groupStrategy: String? = null,
    val groupId: String? = null,
    val style: String? = null,
    val titleColor: String? = null,
    val messageTag: String? = null,
    var channelId: String = "",
    var imageUrl: String = ""
) {
    val smallIconResId: Int
        get() = icon
}
