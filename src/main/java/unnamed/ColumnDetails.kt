/*
 * Serializable column record: name, code, mutable detail list and optional category id.
 */
package unnamed

import java.io.Serializable

data class ColumnDetails(
    val columnName: String?,
    var columnDetailList: List<ColumnDetail>?,
    val columnCode: String?,
    val categoryId:String?=null
) : Serializable
