/*
 * Declares a Room DAO whose suspend functions read and write several fast-app tables. These hold
 * recommended positions, removed services, recent-use times, hos_fast_apps rows, recommended,
 * custom, cold and pushed apps, icon images and icon URLs. Most tables get a replacing insert, a
 * read and a delete-all. No method here runs a clear and an insert in one transaction. Room
 * generates the implementation and runs the suspend calls off the calling thread.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.iconservicecard.data.model.PushIconEntity
import com.hihonor.intelligent.iconservicecard.data.model.RecentUseIconEntity

@Dao
interface FastAppDao2 {

    /**
     * recordTime is cast to INTEGER so the order is numeric, largest first. Plain text order in
     * descending mode would put "9" above "10".
     */
    @Query("SELECT * FROM recommend_pos_fast_apps  ORDER BY CAST(recordTime AS INTEGER) DESC")
    suspend fun getRecommendPosApps(): List<RecommendPosFastApp>
    /**
     * With REPLACE, a row whose key conflicts is deleted and the new one inserted, so inserting an
     * existing key updates it.
     */
    @Insert(entity = RecommendPosFastApp::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecommendPosApp(recommendPosFastApp: RecommendPosFastApp)
    @Insert(entity = FastService::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRemovedService(removeService: FastService)
    @Query("SELECT * FROM removed_fast_service")
    suspend fun getRemovedServices(): List<FastService>
    /**
     * Room matches each given entity by primary key; entities with no matching row are skipped.
     */
    @Delete
    suspend fun deleteRemovedServices(removedServices: List<FastService>)

    @Insert(entity = RecentUseIconEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidAppTime(recordTime: RecentUseIconEntity)

    @Insert(entity = RecentUseIconEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRapidAppTimes(recordTime: List<RecentUseIconEntity>)

    /**
     * Deletes every row with that serviceId; if none match, nothing changes.
     */
    @Query("DELETE FROM rapid_apps_time WHERE serviceId = :id")
    suspend fun deleteRapidAppTimeById(id: String)

    @Query("SELECT * FROM rapid_apps_time ORDER BY CAST(clickTime AS INTEGER) DESC")
    suspend fun getRapidAppTimes(): List<RecentUseIconEntity>

    @Query("DELETE FROM rapid_apps_time")
    suspend fun clearRapidAppTimes()

    @Insert(entity = HosApp::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHosApp(hosApp: HosApp)

    @Query("SELECT * FROM hos_fast_apps ORDER BY CAST(recordTime AS INTEGER) DESC")
    suspend fun getHosApps(): List<HosApp>

    @Query("DELETE FROM hos_fast_apps")
    suspend fun clearHosApps()

    @Insert(entity = RecommendFastApp2::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecommendApps(recommendFastApp: List<RecommendFastApp2>)

    /**
     * Rows come back in ascending position order.
     */
    @Query("SELECT * FROM recommend_fast_apps ORDER BY position")
    suspend fun getRecommendApps(): List<RecommendFastApp2>

    @Query("DELETE FROM recommend_fast_apps")
    suspend fun clearRecommendApps()

    @Insert(entity = DiyIconEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDiyApps(diyFastApp: List<DiyIconEntity>)

    @Query("SELECT * FROM diy_fast_apps ORDER BY position")
    suspend fun getDiyApps(): List<DiyIconEntity>

    @Query("DELETE FROM diy_fast_apps")
    suspend fun clearDiyApps()

    @Query("DELETE FROM recommend_pos_fast_apps")
    suspend fun clearRecommendPosApps()

    @Insert(entity = AppIconImage::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIconImages(iconImages: List<AppIconImage>)

    @Query("select * from app_icon_image ORDER BY position")
    suspend fun getIconImages(): List<AppIconImage>

    /**
     * Changes only imageData and updateTime, for rows with the given packageName. Returns the
     * number of rows changed: 0 when the package has no row, and no row is then inserted.
     */
    @Query("UPDATE app_icon_image SET imageData = :imageData, " +
            "updateTime = :updateTime WHERE packageName = :packageName")
    suspend fun updateIconImageData(
        imageData: ByteArray?,
        updateTime: Long,
        packageName: String
    ): Int

    @Query("DELETE FROM app_icon_image")
    suspend fun clearIconImages()

    @Insert(entity = ColdFastAppEntity2::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertColdApps(coldList: List<ColdFastAppEntity2>)

    @Insert(entity = AppIconUrl2::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIconUrls(iconUrls: List<AppIconUrl2>)

    /**
     * There is no ORDER BY here, so the row order is whatever SQLite returns.
     */
    @Query("select * from app_icon_url")
    suspend fun getIconUrls(): List<AppIconUrl2>

    @Query("delete from app_icon_url")
    suspend fun clearIconUrls()

    @Query("SELECT * FROM cold_fast_apps ORDER BY position")
    suspend fun getColdApps(): List<ColdFastAppEntity2>

    @Query("DELETE FROM cold_fast_apps")
    suspend fun clearColdApps()

    @Insert(entity = PushIconEntity::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPushIcon(pushEntity: PushIconEntity)


    @Query("SELECT * FROM push_fast_apps")
    suspend fun getPushApps(): List<PushIconEntity>

    @Query("DELETE FROM push_fast_apps")
    suspend fun clearPushApps()

}
