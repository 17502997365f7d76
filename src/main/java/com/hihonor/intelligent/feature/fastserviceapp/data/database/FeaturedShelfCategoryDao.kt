/*
 * Room DAO for featured_shelf_category with read-all, clear and bulk-insert operations.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory

@Dao
interface FeaturedShelfCategoryDao {

    @Query("SELECT * FROM featured_shelf_category")
    suspend fun getShelfCategoryList(): List<ShelfCategory>

    @Query("DELETE FROM featured_shelf_category")
    suspend fun deleteAllShelfCategory()

    /**
     * Existing rows with the same primary key are overwritten, and rows absent from the list stay
     * unless deleteAllShelfCategory runs first.
     */
    @Insert(entity = ShelfCategory::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertShelfCategoryList(categoryList: MutableList<ShelfCategory>)

}
