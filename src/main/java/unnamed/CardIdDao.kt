package unnamed

import androidx.room.Dao
import androidx.room.Query

/**
 * The DAO of the permanent database's cardIds table (CardIdEntity), the stored card ids that
 * DiCardDatabase reads as the black list; CardIdDaoImpl is its Room implementation.
 */
@Dao
interface CardIdDao {
    @Query("SELECT cardId FROM cardIds")
    suspend fun getAllCardIds(): List<String>

    @Query("DELETE FROM cardIds")
    suspend fun deleteAll()
}
