/*
 * Room DAO for the column_subscription_category table: it bulk-inserts with replacement, reads all
 * rows or only the selected ones, clears the table, and updates one row's title and selection by
 * columnCode.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ColumnSubscriptionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = ColumnSubCategory::class)

    suspend fun insertCategories(categories: List<ColumnSubCategory>)

    @Query("SELECT * FROM column_subscription_category ")
    suspend fun getAllCategories(): List<ColumnSubCategory>

    /**
     * Selection is stored as a value compared with 1.
     */
    @Query("SELECT * FROM column_subscription_category where isSelected =1")
    suspend fun getSelectedCategories(): List<ColumnSubCategory>

    /**
     * This query is not suspend, so Room rejects a call on the main thread unless the database
     * allows main-thread queries.
     */
    @Query("DELETE FROM column_subscription_category")
    fun deleteAll()

    @Query("UPDATE column_subscription_category SET columnTitle=:name , isSelected =:checked WHERE columnCode = :columnCode")
    suspend fun updateCategory(columnCode: String, name: String, checked: Int)
}
