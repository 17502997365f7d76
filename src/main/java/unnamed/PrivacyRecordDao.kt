/*
 * Room DAO for the privacy_record table, where rows are fetched and deleted by the pair accountId
 * and type; every call is a suspend function.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface PrivacyRecordDao {
    /**
     * REPLACE means inserting a row whose primary key already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(privacy: PrivacyRecord)

    @Query("SELECT * FROM privacy_record where accountId = :accountId AND type = :type")
    suspend fun getByAccountAndType(accountId: String, type: String): PrivacyRecord?

    @Query("SELECT * FROM privacy_record")
    suspend fun getAll(): List<PrivacyRecord>

    @Query("delete from privacy_record where accountId = :accountId AND type = :type")
    suspend fun deleteByAccountAndType(accountId: String, type: String)
}
