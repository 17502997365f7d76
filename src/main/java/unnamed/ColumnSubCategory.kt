/*
 * Room entity for one row of column_subscription_category, keyed by columnId; every other column
 * may be null.
 */
package unnamed

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "column_subscription_category")
data class ColumnSubCategory(
    @PrimaryKey val columnId: Int,
    val columnCode: String?,
    val columnTitle: String?,
    val isSelected: Int?,
)
