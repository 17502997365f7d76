/*
 * Room data access for the hot_list table, keyed by an integer type: delete by type,
 * replace-on-conflict insert, and select by type.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HotListDao {

    @Query("DELETE FROM hot_list WHERE type = :type")
    fun deleteByType(type: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = HotListEntity::class)
    fun insert(entity: HotListEntity)

    @Query("SELECT * FROM hot_list where type = :type")
    fun getByType(type: Int): List<HotListEntity>
}
