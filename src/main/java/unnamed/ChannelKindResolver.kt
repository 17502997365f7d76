package unnamed

/**
 * The kind of host app that a feed screen was opened from, by the intent's channel: the calendar
 * and weather apps open their own detail pages; any other channel has no kind ("").
 */
object ChannelKindResolver {
    fun channelKind(channel: String?): String = when (channel) {
        "calendarApp" -> "calendar"
        "weatherApp" -> "weather"
        else -> ""
    }
}
