/*
 * Room DAO for the operation table, whose rows are matched by location, id and relativeId. Most
 * methods suspend, while getAll, deleteAll and findExpired run synchronously on the caller's
 * thread.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.hihonor.servicecore.reddot.model.database.model.OperationEntity

/**
 * 功能描述：数据库 dao定义
 */
@Dao
interface OperationDao {

    /**
     * REPLACE overwrites any existing row that conflicts on a key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(operation: OperationEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(operation: OperationEntity)

    /**
     * Plain SQL equality is used, so a null relativeId matches no row.
     */
    @Query("SELECT * FROM operation where location = :location and id = :id and relativeId = :relativeId")
    suspend fun findOperation(
        location: String,
        id: String,
        relativeId: String?
    ): OperationEntity?

    @Query("SELECT * FROM operation")
    fun getAll(): List<OperationEntity>?

    @Query("DELETE FROM operation WHERE location = :location and id = :id and relativeId =:relativeId")
    suspend fun deleteOperation(location: String, id: String, relativeId: String?)

    /**
     * Returns rows for the location whose expireTime is 0, ordered by ascending sortIndex.
     */
    @Query("SELECT * FROM operation where location = :location and expireTime == 0 ORDER BY sortIndex ASC")
    suspend fun findActiveByLocation(location: String): List<OperationEntity>

    /**
     * Not suspending, so it blocks the calling thread.
     */
    @Query("DELETE FROM operation")
    fun deleteAll()

    /**
     * Returns every row with a non-zero expireTime, regardless of location.
     */
    @Query("SELECT * FROM operation WHERE expireTime != 0")
    fun findExpired(): List<OperationEntity>?

    @Query("SELECT * FROM operation WHERE relativeId == '-1' AND expireTime == 0")
    suspend fun findGlobal(): List<OperationEntity>?

}
