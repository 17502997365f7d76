/*
 * Room interface for the card operation log. Operations are inserted in batches, then read back or
 * deleted either by card type or by their operation time.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The recorded card operations (permanentsOperate) of the permanent database; PermanentDaoImpl2 is
 * its Room implementation.
 */
@Dao
interface PermanentDao2 {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPermanents(operateEntities: List<PermanentOperateEntity>)

    @Query("DELETE FROM permanentsOperate where isPermanentCard = :cardType")
    suspend fun deleteByCardType(cardType: Int)

    /**
     * Every operation with exactly this operateTime is removed, so operations that share a time
     * are deleted together.
     */
    @Query("DELETE FROM permanentsOperate where operateTime = :operateTime")
    suspend fun deleteByOperateTime(operateTime: Long)

    /**
     * Rows come back in ascending operateTime order, oldest first. A type with no rows gives an
     * empty list.
     */
    @Query("SELECT * FROM permanentsOperate where isPermanentCard = :isPermanentCard ORDER BY operateTime")
    suspend fun loadPermanents(isPermanentCard: Int): List<PermanentOperateEntity>
}
