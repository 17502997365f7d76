/*
 * Holds an optional monitor provider and URL, both defaulting to null.
 */
package unnamed

data class LinksInfo(
    val monitorProvider: String? = null,
    val url: String? = null,
)
