/*
 * Carries the values recorded for one item click; equality and copy cover all twelve properties.
 */
package unnamed

/**
 * The five var properties can be reassigned after construction.
 */
data class ClickItemTrackData(
    val pair: Pair2<String, String>,
    val infoStream: InfoStream,
    val resourcePosition: String? = null,
    val topTab: TopTab?,
    val fromResource: FromResource?,
    val categoryId: String,
    val callPosition: String,
    var parentPosition: String? = null,
    var isClickFromButton: Boolean,
    var subTabId : String? = null,
    var sessionId: String? = null,
    var rootCategoryId: String? = null
)
