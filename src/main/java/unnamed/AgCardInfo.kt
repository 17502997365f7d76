package unnamed

/**
 * An app that an app-market card offers for download, as the app market's download service takes
 * it: the card's key for the app ([id]), the package, its distribution channel and sub-channel,
 * the report addresses of each download, install and deep-link event, the ad's ids and the app's
 * name and deep link.
 */
data class AgCardInfo(
    val id: String,
    val packageName: String,
    val pkgChannel: Int,
    val subChannel: String,
    val downloadStarts: List<String>? = null,
    val downloadSuccess: List<String>? = null,
    val downloadFails: List<String>? = null,
    val installSuccess: List<String>? = null,
    val installFails: List<String>? = null,
    val commons: List<String>? = null,
    val impressions: List<String>? = null,
    val clicks: List<String>? = null,
    val dpSuccess: List<String>? = null,
    val dpFails: List<String>? = null,
    val adId: String? = null,
    val adType: String? = null,
    val mediaId: String? = null,
    val adUnitId: String? = null,
    val adRequestId: String? = null,
    val mediaRequestId: String? = null,
    val channelInfo: String? = null,
    val extraJson: String? = null,
    val appName: String? = null,
    val deeplink: String? = null,
    val promoteTarget: String? = null,
) {
    /** The package whose download state the views follow. */
    val sourceId: String get() = packageName

    /** The key of the card's callbacks. */
    val callbackKey: String get() = id

    val displayName: String get() = appName ?: packageName

    // The short accessors that the download executor calls.
    fun r(): String = packageName
    fun s(): String = id
    fun t(): Int = pkgChannel
    fun u(): String = subChannel
}
