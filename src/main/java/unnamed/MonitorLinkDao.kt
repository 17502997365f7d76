/*
 * Room DAO for the monitorLinkInfo table. It clears the table, bulk inserts rows (a row whose key
 * already exists is replaced), counts rows and reads them all.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MonitorLinkDao {
    //清空之前的网络监测数据
    @Query("DELETE FROM monitorLinkInfo")
    suspend fun deleteAll()
    //保存网络监测数据列表
    @Insert(entity = MonitorLinkInfoEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(result: List<MonitorLinkInfoEntity>)

    @Query("SELECT count(*) FROM monitorLinkInfo")
    suspend fun getDataSize(): Int?

    @Query("SELECT * FROM monitorLinkInfo")
    suspend fun getAll(): List<MonitorLinkInfoEntity>?


}
