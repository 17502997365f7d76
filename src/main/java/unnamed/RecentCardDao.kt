/*
 * Room data access for the recent_card_service table: capped reads, optionally filtered by a
 * minimum clickTime, lookup by serviceId, replace-on-conflict insert, click-time update and
 * delete. operationData joins the lookup with one of the writes in a single transaction.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity

// 最近使用服务留存DAO
@Dao
interface RecentCardDao {
    // 查询最近使用服务留存带数量限制
    @Query("SELECT * FROM recent_card_service LIMIT :maxCount")
    suspend fun getRecentCards(maxCount: Int): List<RecentCardEntity>?

    // 查询最近使用服务留存  按最小点击时间过滤
    @Query("SELECT * FROM recent_card_service WHERE clickTime >= :minTimestamp LIMIT :maxCount")
    suspend fun getRecentCardsSince(maxCount: Int, minTimestamp: Long): List<RecentCardEntity>?

    // 查询是否存在
    @Query("SELECT * FROM recent_card_service WHERE serviceId = :serviceId")
    suspend fun getCardByServiceId(serviceId: String): RecentCardEntity?

    // 插入
    @Insert(entity = RecentCardEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCard(entity: RecentCardEntity?)

    // 更新
    @Query("UPDATE recent_card_service SET clickTime = :minTimestamp WHERE serviceId = :serviceId")
    suspend fun updateClickTime(serviceId: String,minTimestamp: Long)

    // 删除
    @Query("Delete from recent_card_service where serviceId = :serviceId")
    suspend fun deleteByServiceId(serviceId: String)

    /**
     * Room runs the whole body in one transaction, so the existence check and the following write
     * cannot interleave with another writer changing the same row.
     */
    @Transaction
    suspend fun operationData(entity: RecentCardEntity) {
        val cached = getCardByServiceId(entity.serviceId)
        if (cached == null) {
            // No row for this serviceId yet, so the entity is inserted as it is.
            insertCard(entity)
        } else if (entity.size == "S") {
            // 尺寸为S时整条替换
            insertCard(entity)
        } else {
            // An existing row whose incoming size is anything but "S" only gets its clickTime
            // changed; every other stored column is kept.
            updateClickTime(entity.serviceId, entity.clickTime)
        }
    }
}
