/*
 * Immutable holder for one package's download source: its card key and package name, channel
 * values, tracking URL lists for the download, install, impression, click and deep-link stages, ad
 * identifiers and link fields.
 */
package unnamed

/**
 * Only pkgCardIdKey and packageName are required. pkgChannel defaults to -1 and subChannel to an
 * empty string. Every list and the remaining strings default to null, so readers must null-check
 * them.
 */
data class DownloadSourceInfo(
    val pkgCardIdKey: String,
    val packageName: String,
    val pkgChannel: Int = -1,
    val subChannel: String = "",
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
)
