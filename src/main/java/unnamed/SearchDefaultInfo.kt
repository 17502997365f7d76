package unnamed

/**
 * SearchDefaultInfo class
 */
data class SearchDefaultInfo(
    /**
     * id
     */
    val id: String,
    /**
     * name
     */
    val name: String,
    /**
     * duration
     */
    val duration: String)
