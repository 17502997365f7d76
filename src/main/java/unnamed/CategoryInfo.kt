/*
 * Holds a category's code, name and tenant code; any may be null.
 */
package unnamed

data class CategoryInfo(
    /**
     * 分类编码
     */
    val categoryCode: String?,

    /**
     * 分类名称
     */
    val categoryName: String?,

    /**
     * 租户编码
     */
    val tenantCode: String?
)
