/*
 * Holds a deep link and a web URL, either of which may be null.
 */
package unnamed

data class ExtraLinkModel(
    val deepLinkUrl: String?,
    val h5Url: String?
)
