package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * Stand-in for the report of a channel's loaded list (its page name, the positions where ads went
 * in, the items) that the feed service sends after each channel request; the report's event is not
 * in this version, so the report is written to the log.
 */
object ChannelReporter {
    private const val TAG = "ChannelReporter"

    fun report(channelId: String, data: ChannelReportData) {
        Logger.i(TAG, "channel=$channelId page=${data.pageName} adPositions=${data.adPositions} items=${data.items}")
    }
}

/** One channel list's report: [adPositions] joined by commas, [items] as convertToReportItem gives them. */
data class ChannelReportData(
    val pageName: String?,
    val adPositions: String,
    val items: List<String>,
)

/** An item of the report: its class and unique id. */
fun convertToReportItem(item: FeedItem): String = "${item.infoClass}:${item.uniqueId}"
