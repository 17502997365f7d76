/*
 * Holds an image's url, optional title and placeholder span, plus an exposure flag that starts
 * false.
 */
package unnamed

data class MarkdownImageRequest(
    val url: String,
    val title: String?,
    val span: PlaceholderSpan,
    var exposureStatus: Boolean = false,
)
