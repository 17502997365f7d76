/*
 * Data class carrying a category's id, version, type and optional fields; only sessionId can be
 * reassigned after construction.
 */
package unnamed

data class CategoryInfo3(
    val categoryId: String,
    val categoryVersion: Long?,
    val categoryType: Int?,
    val bizStrategiesDigest: String? = null,
    val model: Int? = null,
    var sessionId: String? = null,
    val rootCategoryId: String? = null
)
