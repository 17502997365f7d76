/*
 * Room DAO over four tables: fast_apps looked up by categoryId or serviceId, fast_app_category,
 * rapid_apps and rapid_apps_new. The delete queries let a caller clear a whole table or one
 * category before reinserting. Conflict strategies differ per table, so inserts into fast_apps and
 * rapid_apps_new keep existing rows, while category and rapid_apps inserts overwrite them.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppCategoryEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity

@Dao
interface FastAppDao {

    @Query("SELECT * FROM fast_apps where categoryId = :id")
    suspend fun getFastAppByCateGory(id: String): List<FastAppEntity>

    /**
     * Returns null when no row has this serviceId.
     */
    @Query("SELECT * FROM fast_apps where serviceId = :id")
    suspend fun getFastAppByService(id: String): FastAppEntity?

    @Query("SELECT * FROM fast_app_category ")
    suspend fun getAllCategory(): List<FastAppCategoryEntity>

    @Insert(entity = FastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFastApp(app:FastAppEntity)

    @Insert(entity = FastAppCategoryEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFastAppCategory(categoryList:List<FastAppCategoryEntity>)

    /**
     * Returns the number of rows changed, which is 0 when no row matches the entity's primary key.
     */
    @Update(entity = FastAppEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateFastApp(app: FastAppEntity): Int

    /**
     * Clears every position, so getFastDiyApp returns nothing until new isDiy values are written.
     */
    @Query("UPDATE rapid_apps SET isDiy = 0")
    suspend fun resetFastDiyApp()

    /**
     * isDiy works as a position: given rows with isDiy 2, 0 and 1, the rows with 1 then 2 come
     * back and the 0 row is left out.
     */
    @Query("SELECT * FROM rapid_apps where isDiy > 0 ORDER BY isDiy")
    suspend fun getFastDiyApp(): List<RapidEntity>?

    @Query("Delete from fast_apps")
    suspend fun deleteAllFastApps()

    @Query("Delete from rapid_apps")
    suspend fun deleteAllRapidFastApps()

    @Query("Delete from fast_apps where categoryId = :id")
    suspend fun deleteFastAppsById(id:String)

    @Query("Delete from fast_app_category")
    suspend fun deleteAllFastAppsCategory()

    @Insert(entity = FastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFastApps(fastAppList: List<FastAppEntity>?)

    @Insert(entity = RapidEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidFastApp(app:RapidEntity)

    @Insert(entity = RapidEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidFastApps(userList: List<RapidEntity>)

    @Query("Delete from rapid_apps_new")
    suspend fun deleteRapidData()

    @Insert(entity = RapidFastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRapidFastAppsNew(rapidFastAppEntity: List<RapidFastAppEntity>?)

    @Query("SELECT * FROM rapid_apps_new")
    suspend fun getAllRapidData(): List<RapidFastAppEntity>?
}
