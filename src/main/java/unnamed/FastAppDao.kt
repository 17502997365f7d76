/*
 * Room data access for the fast-app tables, grouped by table into insert, read and delete methods.
 * Five of the batch inserts use IGNORE, so a row whose key already exists keeps its old values,
 * and the table must be cleared before new data can take its place. insertRapidTimes and every
 * single-row insert use REPLACE and overwrite. Recommend, cold, ctr and diy reads sort by
 * position, and the other reads have no ORDER BY.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.hihonor.intelligent.feature.fastapp.data.database.model.ColdFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.CtrFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.DiyFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.data.database.model.HosFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.MixedFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.PushFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RapidTimeEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendFastAppEntity
import com.hihonor.intelligent.feature.fastapp.data.database.model.RecommendPosFastAppEntity

@Dao
interface FastAppDao {
    /**
     * 快应用未分类
     */
    @Insert(entity = FastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFastApps(apps: List<FastAppEntity>?)

    /**
     * Counts the rows in cold_fast_apps without loading them; 0 means the table is empty.
     */
    @Query("select count(*) from cold_fast_apps")
    suspend fun countColdFastApps(): Int

    /**
     * Looks up the uncategorised fast_apps table by serviceId and returns null when no row
     * matches; if several rows match, Room maps only the first one returned.
     */
    @Query("SELECT * FROM fast_apps where serviceId = :id")
    suspend fun getFastAppByService(id: String): FastAppEntity?

    @Query("Delete from fast_apps")
    suspend fun deleteAllFastApps()

    /**
     * Clears fast_app_category, a table that no method in this interface writes or reads.
     */
    @Query("Delete from fast_app_category")
    suspend fun deleteAllFastAppsCategory()

    /**
     * 快应用类型：智分发
     */
    @Insert(entity = RecommendFastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertRecommendFastApps(apps: List<RecommendFastAppEntity>?)

    /**
     * Sorted ascending by position; rows that share a position come back in no guaranteed order.
     */
    @Query("SELECT * FROM recommend_fast_apps ORDER BY position")
    suspend fun getRecommendFastApps(): List<RecommendFastAppEntity>

    @Query("Delete from recommend_fast_apps")
    suspend fun deleteAllRecommendFastApps()

    /**
     * 快应用类型：HOS
     */
    @Insert(entity = HosFastAppEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHosFastApp(hosFastApp: HosFastAppEntity)

    /**
     * With no ORDER BY, the rows come back in whatever order SQLite returns. The same applies to
     * the push, mixed, removed-service, recommend_pos and rapid time reads.
     */
    @Query("SELECT * FROM hos_fast_apps")
    suspend fun getHosFastApps(): List<HosFastAppEntity>

    @Query("Delete from hos_fast_apps")
    suspend fun deleteAllHosFastApps()

    /**
     * 快应用类型：推送
     */
    @Insert(entity = PushFastAppEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPushFastApp(app: PushFastAppEntity)

    @Query("SELECT * FROM push_fast_apps")
    suspend fun getPushFastApps(): List<PushFastAppEntity>

    /**
     * Deletes only the push rows whose notificationId matches; an unknown id deletes nothing.
     */
    @Query("Delete FROM push_fast_apps where notificationId = :notificationId")
    suspend fun deletePushFastAppByNotificationId(notificationId: String)

    @Query("Delete FROM push_fast_apps")
    suspend fun deleteAllPushFastApps()

    /**
     * 快应用类型：冷启动
     */
    @Insert(entity = ColdFastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertColdFastApps(apps: List<ColdFastAppEntity>?)

    /**
     * Same position ordering as getRecommendFastApps; countColdFastApps counts this same table.
     */
    @Query("SELECT * FROM cold_fast_apps ORDER BY position")
    suspend fun getColdFastApps(): List<ColdFastAppEntity>

    @Query("Delete from cold_fast_apps")
    suspend fun deleteAllColdFastApps()

    /**
     * 快应用类型：混合
     */
    @Insert(entity = MixedFastAppEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMixedFastApp(app: MixedFastAppEntity)

    @Query("SELECT * FROM mixed_fast_apps")
    suspend fun getMixedFastApps(): List<MixedFastAppEntity>

    @Query("Delete FROM mixed_fast_apps")
    suspend fun deleteAllMixedFastApps()

    /**
     * 快应用类型：ctr
     */
    @Insert(entity = CtrFastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertCtrFastApps(apps: List<CtrFastAppEntity>?)

    @Query("SELECT * FROM ctr_fast_apps ORDER BY position")
    suspend fun getCtrFastApps(): List<CtrFastAppEntity>

    @Query("Delete from ctr_fast_apps")
    suspend fun deleteAllCtrFastApps()

    /**
     * 快应用类型：diy
     */
    @Insert(entity = DiyFastAppEntity::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertDiyFastApps(apps: List<DiyFastAppEntity>?)

    @Query("SELECT * FROM diy_fast_apps ORDER BY position")
    suspend fun getDiyFastApps(): List<DiyFastAppEntity>

    @Query("Delete from diy_fast_apps")
    suspend fun deleteAllDiyFastApps()

    /**
     * Writes rapid_apps, not diy_fast_apps: it sets isDiy to 0 on every row and deletes nothing.
     */
    @Query("UPDATE rapid_apps SET isDiy = 0")
    suspend fun resetFastDiyApp()

    /**
     * 快应用服务中心
     */
    @Insert(entity = FastService::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFastService(service: FastService)

    /**
     * Reads removed_fast_service. Rows come in through insertFastService with REPLACE and leave
     * one at a time by id through deleteRemovedFastService.
     */
    @Query("SELECT * FROM removed_fast_service")
    suspend fun getRemovedFastServices(): List<FastService>?

    @Query("Delete FROM removed_fast_service where id = :id")
    suspend fun deleteRemovedFastService(id: String)

    /**
     * 快应用分会场
     */
    @Insert(
        entity = RecommendPosFastAppEntity::class,
        onConflict = OnConflictStrategy.REPLACE
    )
    /**
     * REPLACE here means that inserting an app whose key already exists overwrites the stored row.
     */
    suspend fun insertRecommendPosFastApp(app: RecommendPosFastAppEntity)

    @Query("SELECT * FROM recommend_pos_fast_apps")
    suspend fun getRecommendPosFastApps(): List<RecommendPosFastAppEntity>

    @Query("Delete FROM recommend_pos_fast_apps")
    suspend fun deleteAllRecommendPosFastApps()

    /**
     * 快应用耗时
     */
    @Insert(entity = RapidTimeEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidTimes(appTimes: List<RapidTimeEntity>)

    /**
     * Single-row form of insertRapidTimes with the same REPLACE rule, so writing an existing key
     * updates that row.
     */
    @Insert(entity = RapidTimeEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidTime(appTime: RapidTimeEntity)

    @Query("SELECT * FROM rapid_apps_time")
    suspend fun getRapidTimes(): List<RapidTimeEntity>

    @Query("Delete from rapid_apps_time")
    suspend fun deleteAllRapidTimes()

    /**
     * Removes only the rapid_apps_time rows for one serviceId, unlike deleteAllRapidTimes above,
     * which clears the whole table.
     */
    @Query("Delete from rapid_apps_time where serviceId = :id")
    suspend fun deleteRapidTimeByServiceId(id: String)
}
