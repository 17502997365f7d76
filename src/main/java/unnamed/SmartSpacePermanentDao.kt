/*
 * Room DAO for the smartSpacePermanents table; every read and write is a suspend call.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SmartSpacePermanentDao {
    @Query("SELECT * FROM smartSpacePermanents")
    suspend fun getAll(): List<SmartSpacePermanentEntity>

    /**
     * REPLACE overwrites any row whose key conflicts, so reinserting an entity updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = SmartSpacePermanentEntity::class)
    suspend fun insertAll(templates: List<SmartSpacePermanentEntity>)

    /**
     * Removes every row for that widget class name, and deletes nothing when none match.
     */
    @Query("DELETE FROM smartSpacePermanents where widgetClassName = :widgetClassName")
    suspend fun deleteByWidgetClassName(widgetClassName: String)

    @Query("DELETE FROM smartSpacePermanents")
    suspend fun deleteAll()
}
