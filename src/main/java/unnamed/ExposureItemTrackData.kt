/*
 * Holds one exposed item's tracking fields; categoryId defaults to topTab's id, or "" when topTab
 * is null.
 */
package unnamed

data class ExposureItemTrackData(
    val pair: Pair2<String, String>?,
    val infoStream: InfoStream,
    val resourcePosition: String? = null,
    val topTab: TopTab?,
    val fromResource: FromResource?,
    val categoryId: String = topTab?.getTopTabId() ?: "",
    var callPosition: String = "",
    var exposureDuration: String? = null,
    var parentPosition: String? = null,
)
