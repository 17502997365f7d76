/*
 * Room data access for the channel_category table: a bulk insert that replaces rows whose keys
 * clash, plus delete and select filtered by channel.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ChannelCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE, entity = ChannelCategory::class)
    suspend fun insertAll(list: List<ChannelCategory>)

    @Query("DELETE FROM channel_category where channel = :channel")
    suspend fun deleteByChannel(channel: String)

    @Query("SELECT * FROM channel_category where channel = :channel")
    suspend fun getByChannel(channel: String): List<ChannelCategory>
}
