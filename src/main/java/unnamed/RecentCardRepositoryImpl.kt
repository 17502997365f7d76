/*
 * Wraps the recent-card Room DAO so every suspend call returns a value instead of throwing. Delete
 * and insert report success as a Boolean, and the queries return null on error after logging it.
 * The database and DAO are built lazily on first use. Inserts skip null entities and refuse cards
 * whose size is XS or L. Query rows are mapped from RecentCardEntity to RecentCardPermanent.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.recentcard.data.RecentCardDatabase
import com.hihonor.intelligent.recentcard.data.model.RecentCardEntity
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.Logger

/**
 * 最近使用卡片仓库实现
 */
class RecentCardRepositoryImpl {

    // 使用委托模式延迟初始化数据库
    private val database by lazy {
        val mi = MigrationHolder()
        // If no migration covers an upgrade, fallbackToDestructiveMigration lets Room drop and
        // recreate the tables, which loses the stored records.
        Room.databaseBuilder(
            AppContext.getAppContext(),
            RecentCardDatabase::class.java, "RecentCardService.db"
        )
            .fallbackToDestructiveMigration()
            .addMigrations(mi.getMigration())
            .build()
            .recentCardDao()
    }

    /**
     * 根据serviceId删除最近使用卡片记录
     * @param serviceId 需删除的卡片记录的serviceId
     * @return true-删除成功，false-删除失败
     */
    suspend fun deleteRecentCardRecord(serviceId: String): Boolean {
        // Catching Throwable turns any failure, including errors, into false.
        return try {
            database.deleteByServiceId(serviceId)
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteRecentCardRecord error: $e")
            false
        }
    }

    /**
     * 根据时间获取最近使用卡片记录
     * @param limit 需要获取的条数
     * @param sevenDaysAgoTime 起始时间戳
     * @return 最近使用卡片记录列表
     */
    suspend fun getLocalRecordList(limit: Int, sevenDaysAgoTime: Long): List<RecentCardPermanent>? {
        return try {
            // A null list from the DAO comes back as null, the same value a failure gives.
            database.getRecentCardsSince(limit, sevenDaysAgoTime)?.map { entity ->
                entity.toRecentCardPermanent()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalRecordList failed: $e")
            null
        }
    }

    /**
     * 获取本地最近使用卡片记录列表
     * @param limit 需要获取的条数
     */
    suspend fun getLocalRecordList(limit: Int): List<RecentCardPermanent>? {
        return try {
            database.getRecentCards(limit)?.map { entity ->
                entity.toRecentCardPermanent()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalRecordList failed: $e")
            null
        }
    }

    /**
     * 插入最近使用卡片记录
     * @param recentCardEntity 最近使用卡片记录实体
     * @return true-插入成功，false-插入失败
     */
    suspend fun insertRecentCardRecord(recentCardEntity: RecentCardEntity?): Boolean {
        // A null entity counts as success and never touches the database.
        if (recentCardEntity == null) return true
        
        return try {
            // For example, a card with size "L" returns false and is not stored.
            if (recentCardEntity.size == "XS" || recentCardEntity.size == "L") {
                Logger.i(TAG, "insertRecentCardRecord: card size filter")
                return false
            }
            database.operationData(recentCardEntity)
            true
        } catch (e: Throwable) {
            Logger.e(TAG, "insertRecentCardRecord error: $e")
            false
        }
    }

    companion object {
        private const val TAG = "RecentCardRepositoryImpl"
    }
}
