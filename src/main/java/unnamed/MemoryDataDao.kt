/*
 * Room DAO for the memory_data table: one insert, reads by sessionId or of all rows, bulk deletes,
 * and updates of one or two columns. Each update finds rows by sessionId and changes only the
 * columns it names. If no row matches, nothing is written.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.memory.data.dataBase.MemoryDataEntity

@Dao
interface MemoryDataDao {
    /**
     * With REPLACE, an insert that hits an existing key deletes the old row and writes this one.
     * Columns set by the update methods below are lost unless data carries them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert2(data: MemoryDataEntity)

    /**
     * Returns null when no row has this sessionId.
     */
    @Query("SELECT * FROM memory_data WHERE sessionId = :sessionId")
    suspend fun queryBySessionId(sessionId: String): MemoryDataEntity?

    @Query("SELECT exposureCount FROM memory_data WHERE sessionId = :sessionId")
    suspend fun queryExposureCount(sessionId: String): Int?

    @Query("UPDATE memory_data SET exposureCount = :exposureCount WHERE sessionId = :sessionId")
    suspend fun updateExposureCount(sessionId: String,  exposureCount:Int)

    /**
     * Returns an empty list, not null, when the table is empty.
     */
    @Query("SELECT * FROM memory_data")
    suspend fun queryAll(): List<MemoryDataEntity>

    /**
     * Removes every row, whatever its type or session.
     */
    @Query("DELETE FROM memory_data")
    suspend fun deleteAll()

    /**
     * Removes only rows whose type equals the argument exactly.
     */
    @Query("DELETE FROM memory_data WHERE type = :type")
    suspend fun deleteByType(type: String)

    @Query("UPDATE memory_data SET maxProcessingTime = :maxProcessingTime WHERE sessionId = :sessionId")
    suspend fun updateMaxProcessingTime(sessionId: String, maxProcessingTime: Int)


    /**
     * 更新预任务结果（preTaskResult）
     * @param sessionId 要更新的数据的会话ID
     * @param preTaskResult 预任务结果
     */
    @Query("UPDATE memory_data SET preTaskResult = :preTaskResult WHERE sessionId = :sessionId")
    suspend fun updatePreTaskResult(sessionId: String, preTaskResult: String)

    /**
     * Writes both columns in one statement, so they always change together for the matched rows.
     */
    @Query("UPDATE memory_data SET abbreviation = :abbreviation,guidingLanguage = :guidingLanguage WHERE sessionId = :sessionId")
    suspend fun updateAbbreviationAndLanguage(sessionId: String,abbreviation: String,guidingLanguage:String)

    @Query("UPDATE memory_data SET summary = :summary WHERE sessionId = :sessionId")
    suspend fun updateSummary(sessionId: String, summary: String)

    @Query("UPDATE memory_data SET feedbackState = :feedbackState WHERE sessionId = :sessionId")
    suspend fun updateFeedbackState(sessionId: String, feedbackState: String)

    @Query("UPDATE memory_data SET uploadType = :uploadType WHERE sessionId = :sessionId")
    suspend fun updateUploadType(sessionId: String, uploadType: Int)
    /**
     * Room stores the Boolean as an integer, 1 or 0.
     */
    @Query("UPDATE memory_data SET isAnimEnd = :animEnd WHERE sessionId = :sessionId")
    suspend fun updateAnimEnd(sessionId: String, animEnd: Boolean)
}
