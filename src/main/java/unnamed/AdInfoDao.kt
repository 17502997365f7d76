/*
 * Room data-access interface for the ad_info table: it inserts rows, clears the table, updates
 * report or bind state by item name, and reads rows by report state and progress name.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AdInfoDao {
    /**
     * An insert that conflicts with a stored row is dropped, and the stored row stays unchanged.
     */
    @Insert(entity = AdInfoEntity::class, onConflict = OnConflictStrategy.IGNORE)
    fun insert(adinfo: AdInfoEntity)

    @Query("DELETE FROM ad_info")
    suspend fun deleteAll()

    @Query("UPDATE ad_info SET reportState = :reportState WHERE itemName = :itemName")
    fun updateReportState(reportState: String, itemName: String)

    @Query("UPDATE ad_info SET bindState = :bindState, realPosition = :realPosition WHERE itemName = :itemName")
    fun updateBindState(bindState: String, realPosition: String, itemName: String)

    @Query("SELECT * FROM ad_info where reportState = :reportState and progressName=:progressName")
    suspend fun queryByStateAndProgress(
        reportState: String,
        progressName: String,
    ): MutableList<AdInfoEntity?>?
}
