/*
 * Immutable search default word with its id, name and duration string.
 */
package unnamed

data class SearchDefaultWord(
    /**
     * 搜索默认词ID
     */
    val id: String,

    /**
     * 搜索默认词名称
     */
    val name: String,

    val duration: String
)
