/*
 * Holds a resource's url, local file path and expiry time.
 */
package unnamed

data class LocalResInfo(
    val url: String = "",
    val absolutePath: String = "",
    val expires: Long = -1
)
