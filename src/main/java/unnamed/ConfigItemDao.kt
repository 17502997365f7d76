/*
 * Room DAO for the RemoteConfigs table that reads every row, inserts a batch where a conflicting
 * row is replaced, and deletes all rows.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.hm.remoteconfig.entity.ConfigItem

@Dao
internal interface ConfigItemDao {

    @Query("SELECT * FROM RemoteConfigs")
    fun getAll(): List<ConfigItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(configItems: List<ConfigItem>)

    @Query("DELETE FROM RemoteConfigs")
    fun clear()
}
