/*
 * Room DAO over the permanents table. It reads and updates per-card click and exposure counters
 * and bulk inserts cards, replacing rows whose keys conflict. It also deletes rows or resets
 * exposure counts by card, type, set, group or table-wide. Every call suspends except deleteAll,
 * which runs synchronously on the calling thread.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 常驻卡片Dao接口
 */
@Dao
interface PermanentCardDao {
    @Query("SELECT clickNum FROM permanents WHERE cardId = :cardId")
    suspend fun getClickNum(cardId: String): Int

    @Query("UPDATE permanents set clickNum = :newestClickNum WHERE cardId = :cardId")
    suspend fun updateClickNum(cardId: String, newestClickNum: Int)

    @Query("SELECT exposureAndClickTime FROM permanents WHERE cardId = :cardId")
    suspend fun getExposureAndClickTime(cardId: String): Long

    /**
     * There is no WHERE clause, so the value is written to every row.
     */
    @Query("UPDATE permanents set exposureAndClickTime = :newestExposureAndClickTime")
    suspend fun updateExposureAndClickTime(newestExposureAndClickTime: Long)

    @Query("UPDATE permanents set exposureNum = :newestExposureNum WHERE cardId = :cardId")
    suspend fun updateExposureNum(cardId: String, newestExposureNum: Int)

    @Insert(entity = PermanentEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPermanentCards(permanentCards: List<PermanentEntity>)

    @Query("SELECT * FROM permanents")
    suspend fun getAllPermanents(): List<PermanentEntity>

    @Query("DELETE FROM permanents where cardId = :cardId")
    suspend fun deleteByCardId(cardId: String)

    @Query("DELETE FROM permanents")
    fun deleteAll()

    /**
     * Deletes rows whose commercial is a non-null value other than 1, or whose isPermanentCard is
     * NULL or non-zero. For example, isPermanentCard 0 with commercial 1 or NULL is kept.
     */
    @Query("DELETE FROM permanents where (commercial != 1) OR (isPermanentCard IS NULL) OR (isPermanentCard != 0)")
    suspend fun deleteNonPermanentCards()

    /**
     * A NULL isPermanentCard counts as type 1, so cardType 1 also matches NULL rows; any other
     * type matches exact values only.
     */
    @Query("SELECT * FROM permanents WHERE (isPermanentCard = :cardType) OR (isPermanentCard IS NULL AND :cardType = 1)")
    suspend fun getPermanentCardsByType(cardType: Int): List<PermanentEntity>

    @Query("DELETE FROM permanents where (isPermanentCard = :cardType) OR (isPermanentCard IS NULL AND :cardType = 1)")
    suspend fun deletePermanentCardsByType(cardType: Int)

    @Query("UPDATE permanents SET exposureNum = 0 WHERE cardSetId = :cardSetId")
    suspend fun resetExposureNumByCardSetId(cardSetId: String)

    @Query("UPDATE permanents SET exposureNum = 0 WHERE cardGroupId = :cardGroupId")
    suspend fun resetExposureNumByCardGroupId(cardGroupId: String)

    @Query("UPDATE permanents SET exposureNum = 0")
    suspend fun resetAllExposureNum()
}
