package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity

/**
 * insertAll replaces rows whose key conflicts, so it works as an upsert. A null key matches no row
 * in the key queries, since SQL equality with NULL is never true. A missing key yields null.
 */
@Dao
interface SwitchDao {
    
    /**
     * 插入或替换所有开关设置数据
     * @param switches 开关实体列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(switches: List<SwitchEntity>)
    
    /**
     * 根据开关标识获取值
     * @param key 开关标识
     * @return 开关值，如果不存在则返回null
     */
    @Query("SELECT value FROM switches WHERE switchKey = :key")
    suspend fun getValue(key: String?): String?
    
    /**
     * 获取指定开关的操作记录
     * @param key 开关标识
     * @return 操作记录，如果不存在则返回null
     */
    @Transaction
    @Query("SELECT operateRecord FROM switches WHERE switchKey = :key")
    suspend fun getOperateRecord(key: String?): String?

    /**
     * 获取所有开关设置
     * @return 所有开关实体列表
     */
    @Query("SELECT * FROM switches")
    suspend fun getAll(): List<SwitchEntity>
    
    /**
     * 根据开关标识删除开关
     * @param key 开关标识
     */
    @Query("DELETE FROM switches WHERE switchKey = :key")
    suspend fun deleteByKey(key: String?)
}
