/*
 * Room DAO for featured_service_category that reads all rows, clears the table and bulk-inserts.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory

@Dao
interface FeaturedServiceCategoryDao {

    @Query("SELECT * FROM featured_service_category")
    suspend fun getServiceCategoryList(): List<ServiceCategory>

    @Query("DELETE FROM featured_service_category")
    suspend fun deleteAllServiceCategory()

    /**
     * On a primary key clash the new row replaces the old one; calling deleteAllServiceCategory
     * first drops rows missing from the new list.
     */
    @Insert(entity = ServiceCategory::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertServiceCategoryList(categoryList: MutableList<ServiceCategory>)

}
