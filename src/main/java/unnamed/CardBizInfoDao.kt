/*
 * Room DAO over the agCardBizInfo table, read and deleted by cardId; every call suspends, so
 * callers need a coroutine, and reads return null when no row matches.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 卡片业务 DataAccessObject，用于操作和查询卡片业务表[AgCardBizInfoEntity]
 */
@Dao
interface CardBizInfoDao {
    /**
     * With REPLACE, a row that conflicts on a key or unique constraint is overwritten instead of
     * raising an error.
     */
    @Insert(entity = AgCardBizInfoEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(agCardEntity: AgCardBizInfoEntity)

    @Query("SELECT * FROM agCardBizInfo WHERE cardId = :cardId")
    suspend fun getByCardId(cardId: String): AgCardBizInfoEntity?

    @Query("DELETE FROM agCardBizInfo where cardId = :cardId")
    suspend fun deleteByCardId(cardId: String)

    @Query("SELECT refreshTime FROM agCardBizInfo WHERE cardId = :cardId")
    suspend fun getRefreshTime(cardId: String): String?

    @Query("DELETE FROM agCardBizInfo")
    suspend fun deleteAll()
}
