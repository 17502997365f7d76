/*
 * Room DAO for the mine_data table. It suspends to read all rows, inserts rows that replace
 * existing ones on key conflict, and deletes rows whose moduleStatus is 0.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MineDataDao {

    @Query("SELECT * FROM mine_data")
    suspend fun getMineData(): List<MineDataEntity?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMineData(mineDataList: List<MineDataEntity?>)

    @Query("DELETE FROM mine_data WHERE moduleStatus = 0")
    suspend fun deleteInactiveMineData()
}
