package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The Room DAO of the switch strategies (table switches_strategy); SwitchStrategyDaoImpl is its
 * generated implementation.
 */
@Dao
interface StrategyDao {
    /** Adds the strategy, or replaces the row of its key. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(switchStrategy: SwitchStrategy)

    @Query("SELECT * FROM switches_strategy WHERE switch_key = :switchKey")
    suspend fun getStrategiesByKey(switchKey: String): List<SwitchStrategy>

    @Query("SELECT * FROM switches_strategy")
    suspend fun getAllStrategies(): List<SwitchStrategy>
}
