/*
 * Room access to content_card_schedule_data as CalendarDataEntity rows: lookup by materialKey,
 * full listing and batch insert.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ContentCardScheduleDao {
    @Query("SELECT * FROM content_card_schedule_data WHERE materialKey = :materialName")
    suspend fun getByMaterialKey(materialName: String): CalendarDataEntity

    /**
     * A conflicting row replaces the stored one instead of failing the insert.
     */
    @Insert(entity = CalendarDataEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(builderList: MutableList<CalendarDataEntity>)

    @Query("SELECT * FROM content_card_schedule_data")
    suspend fun getAll(): MutableList<CalendarDataEntity>
}
