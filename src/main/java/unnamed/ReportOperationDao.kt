/*
 * Room DAO for the report_operation table. It reads all rows, inserts with REPLACE so a
 * conflicting row is overwritten, deletes all rows, or deletes the given entities; every call
 * suspends.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.servicecore.reddot.model.database.model.ReportOperationEntity

@Dao
interface ReportOperationDao {
    @Query("SELECT * FROM report_operation")
    suspend fun getAll(): List<ReportOperationEntity>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(reportOperation: ReportOperationEntity)

    @Query("DELETE FROM report_operation")
    suspend fun deleteAll()

    @Delete
    suspend fun delete(reportOperations: List<ReportOperationEntity>)
}
