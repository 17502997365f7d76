package unnamed

/**
 * Every field is nullable, so readers must handle any missing value.
 */
data class ColumnInfo(
    val columnPosition: String?,  //栏目坐标
    val columnName: String?,   //栏目名称
    val columnCode: String?,  //栏目uniqueCode
    val categoryId: String?  //品类id
)
