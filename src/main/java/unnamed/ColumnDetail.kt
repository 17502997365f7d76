package unnamed

/**
 * 栏目详情
 *
 */
data class ColumnDetail(val contentTitle: String?,
    val contentAbstract: String?,
    val info: InfoStream?
)
