/*
 * Room entity class bound to the fast_app_category table; it declares no fields.
 */
package unnamed

import androidx.room.Entity

@Entity(tableName = "fast_app_category")
class AppCategoryEntity
