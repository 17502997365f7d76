/*
 * Stores the icon service card data in a Room database, opened on first use, and keeps two push
 * guide values in a preference store through SPUtils. Each CardDataStore method maps between
 * ServiceCard and the entity types through IconServiceMapper, calls the DAO and catches
 * exceptions: reads then return an empty list or empty string, and writes log the error. Without
 * an Application the DAO is null, so every read returns its empty default and every write does
 * nothing. Commercial and OpDistributed data are saved as timestamped JSON rows, and only the last
 * row is read back. Commercial data is returned only while it is at most four hours old.
 */
package unnamed

import android.app.Application
import androidx.room.Room
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.iconservicecard.data.database.IconServiceDatabase
import com.hihonor.intelligent.iconservicecard.data.model.HosDatabaseParam
import com.hihonor.intelligent.iconservicecard.model.AppIconUrl
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.servicecore.utils.toJson

/**
 * 数据库持久化管理类.
 * 用于持久化存储以下数据：
 * 1. opRecommend接口请求到的推荐单据数据；
 * 2. opDistributed接口请求到的快捷入口单据数据；
 * 3. diy数据；
 * 4. 最近使用页面数据；
 * 5. Banner点击的服务列表；
 * 6. 包名与图标对应关系
 */
/**
 * A removed service's card: the removed_fast_service row (FastService's columns) read as
 * BannerInfoEntity, the same row under the icon card's names, which builds it.
 */
private fun FastService.buildCard(): ServiceCard = BannerInfoEntity(
    id, servicedID, hosBannerUID, hwTitleCn, packageName, serviceChannel, serviceDataType,
    removeTime, ext1, ext2, ext3, dedupClusterId
).buildCard()

class DatabaseRepository : CardDataStore {

    /**
     * 获取Application上下文
     */
    private val application: Application? by lazy(ApplicationProvider)

    /**
     * 获取fastAppDao数据库操作类
     */
    private val dao: FastAppDao2? by lazy {
        // Lazy caches whatever createDatabase returns, including null, so a missing Application on
        // first access leaves dao null for the rest of this instance's life.
        createDatabase(
            application,
            IconServiceMigrations()
        )
    }

    /**
     * DatabaseRepository的单例模式
     */
    private object SingletonHolder {

        /**
         * Built once, the first time the holder object is initialised, which happens on the first
         * companion getInstance call.
         */
        private val instance = DatabaseRepository()

        fun getInstance(): DatabaseRepository {
            return instance
        }
    }

    // Each removed_fast_service row becomes a card through the private FastService.buildCard
    // extension above. A null dao gives an empty list.
    override suspend fun getAllRemovedData(): List<ServiceCard> {
        return try {
            dao?.getRemovedServices()?.map {
                it.buildCard()
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all removed data failed $e")
            emptyList()
        }
    }

    // Cards are turned back into the report entity form with the same mapper that
    // insertRemovedToDataBase uses, so deletes pass the DAO the same entity type that inserts
    // stored.
    override suspend fun deleteRemovedFromDataBase(cardInfoList: List<ServiceCard>) {
        try {
            dao?.deleteRemovedServices(cardInfoList.map {
                IconServiceMapper.toReportEntity(it)
            })
        } catch (e: Exception) {
            Logger.e(TAG, "delete removed data failed $e")
        }
    }

    override suspend fun insertRemovedToDataBase(cardInfo: ServiceCard) {
        try {
            val bannerEntity = IconServiceMapper.toReportEntity(cardInfo)
            dao?.insertRemovedService(bannerEntity)
        } catch (e: Exception) {
            Logger.e(TAG, "insert removed data failed $e")
        }
    }

    override suspend fun getAllRecentData(): List<ServiceCard> {
        return try {
            dao?.getRapidAppTimes()?.map {
                it.toCard()
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all recently list failed $e")
            emptyList()
        }
    }

    // Returns the dataJson of the last row from getRecommendPosApps. An empty table makes last()
    // throw NoSuchElementException, and the catch turns that into an empty string after logging
    // it.
    override suspend fun getAllOpDistributedData(): String {
        return try {
            dao?.getRecommendPosApps()?.last()?.dataJson ?: ""
        } catch (e: Exception) {
            Logger.e(TAG, "get all OpDistributed data failed $e")
            ""
        }
    }

    override suspend fun deleteAllOpDistributedData() {
        try {
            dao?.clearRecommendPosApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all OpDistributed data failed $e")
        }
    }

    override suspend fun getAllDiyData(): List<ServiceCard> {
        return try {
            dao?.getDiyApps()?.map {
                it.toQuickAppModel(IconServiceMapper.actionListType)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all diy data failed $e")
            emptyList()
        }
    }

    override suspend fun deleteAllDiyData() {
        try {
            dao?.clearDiyApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete diy data failed $e")
        }
    }

    override suspend fun insertRecentData(cardInfo: ServiceCard) {
        try {
            val recentEntity = IconServiceMapper.toRecentUseIconEntity(cardInfo)
            dao?.insertRapidAppTime(recentEntity)
        } catch (e: Exception) {
            Logger.e(TAG, "insert recently data failed $e")
        }
    }

    // Returns true whenever no exception is thrown, including when dao is null or no row matched
    // pkgName. It returns false only on an exception.
    override suspend fun deleteRecentData(pkgName: String): Boolean {
        return try {
            dao?.deleteRapidAppTimeById(pkgName)
            true
        } catch (e: Exception) {
            Logger.e(TAG, "delete recently data failed $e")
            false
        }
    }

    override suspend fun deleteAllRecentData() {
        try {
            dao?.clearRapidAppTimes()
        } catch (e: Exception) {
            Logger.e(TAG, "delete recently data failed $e")
        }
    }

    // The list is stored as one row: the request id of the first card (null for an empty list) and
    // the JSON strings of the cards that have an operationResource. Cards without one are dropped.
    // Only the DAO call is inside the try.
    override suspend fun insertCommercialList(cardInfoList: List<ServiceCard>) {
        // Stored as a millisecond string because getAllCommercialData parses it back with
        // toLongOrNull to check the row's age.
        val recordTime = System.currentTimeMillis().toString()
        val resource = cardInfoList.mapNotNull {
            it.extraInfo.operationResource?.toJsonString()
        }
        val reqId = cardInfoList.firstOrNull()?.getRequestId()
        val databaseParam = HosDatabaseParam(reqId, resource)
        val databaseParamStr = toJson(databaseParam, HosDatabaseParam::class.java)
        try {
            dao?.insertHosApp(
                HosApp(recordTime, databaseParamStr)
            )
        } catch (e: Exception) {
            Logger.e(TAG, "insert OpDistributed list failed $e")
        }
    }

    // Reads the last row only, checks its age, then rebuilds cards from the JSON it stored. An
    // empty table makes last() throw, and the catch returns an empty list.
    override suspend fun getAllCommercialData(): List<ServiceCard> {
        return try {
            val hosApp = dao?.getHosApps()?.last()
            val lastColdResult = hosApp?.dataJson
            val lastTime = hosApp?.recordTime?.toLongOrNull()
            val currentTime = System.currentTimeMillis()
            // With no usable time this gives 0, but isOutTime below is still true because of its
            // null check.
            val differenceTime = currentTime - (lastTime ?: currentTime)
            // Stale when the time is missing or not a number, or older than four hours. For
            // example, saved at 1000 and read at 14401001 gives a difference of exactly 14400000,
            // which is not greater than FOUR_HOURS, so the data is still returned. One millisecond
            // later it is dropped.
            val isOutTime = lastTime == null || differenceTime > FOUR_HOURS
            if (isOutTime) {
                return emptyList()
            }

            /*
             * 直接使用 moshi 类库中的 fromJson 方法,
             * 将lastColdResult转化为 HosDatabaseParam 对象.
             */
            val databaseParam = if (lastColdResult != null) {
                MoshiUtils.fromJson(lastColdResult, HosDatabaseParam::class.java)
            } else {
                null
            }
            // A missing reqId becomes an empty string, and every rebuilt card shares it and the
            // same recommend space list.
            val reqId = databaseParam?.reqId ?: ""
            val sceneId = ConfigManager2.getInstance().getRecommendSpaceList()

            // Each stored resource string is turned back into an operation resource. Strings that
            // yield null are skipped, not mapped.
            databaseParam?.dataList?.mapNotNull {
                val dataItem = HosGlobal.createOperationResource(it)
                dataItem?.let {
                    IconServiceMapper.fromOperationData(dataItem, reqId, sceneId)
                }
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all OpDistributed data failed $e")
            emptyList()
        }
    }

    override suspend fun deleteAllCommercialData() {
        try {
            dao?.clearHosApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all OpDistributed data failed $e")
        }
    }

    override suspend fun getAllColdData(): List<ServiceCard> {
        return try {
            // Each cold row is mapped with the mapper's shared action list type.
            dao?.getColdApps()?.map {
                it.toModel(IconServiceMapper.actionListType)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all cold data failed $e")
            emptyList()
        }
    }

    override suspend fun deleteAllColdData() {
        try {
            dao?.clearColdApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all cold data failed $e")
        }
    }

    override suspend fun getAllAppIconUrl(): List<AppIconUrl> {
        return try {
            dao?.getIconUrls()?.map {
                AppIconUrl(it.packageName, it.iconUrl)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all AppIconUrl failed $e")
            emptyList()
        }
    }

    override suspend fun insertAppIconUrl(sysPlusCenterIconList: List<AppIconUrl>) {
        try {
            // Converts to the AppIconUrl2 entity, keeping only the package name and icon URL, the
            // same two fields getAllAppIconUrl reads back.
            val appIconEntityList = sysPlusCenterIconList.map {
                AppIconUrl2(it.packageName, it.iconUrl)
            }
            dao?.insertIconUrls(appIconEntityList)
        } catch (e: Exception) {
            Logger.e(TAG, "insert AppIconUrl failed $e")
        }
    }

    override suspend fun deleteAppIconUrl() {
        try {
            dao?.clearIconUrls()
        } catch (e: Exception) {
            Logger.e(TAG, "delete AppIconUrl failed $e")
        }
    }

    override suspend fun insertDiyList(diyCardInfoList: List<ServiceCard>) {
        // mapIndexed passes a zero-based position, so cards [a, b] are stored with positions 0 and
        // 1.
        val list = diyCardInfoList.mapIndexed { index, it ->
            IconServiceMapper.toCardInfoEntity(it, index)
        }
        try {
            dao?.insertDiyApps(list)
        } catch (e: Exception) {
            Logger.e(TAG, "insert diy data failed $e")
        }
    }

    override suspend fun getAllOpRecommendData(): List<ServiceCard> {
        return try {
            dao?.getRecommendApps()?.map {
                it.toRecommendInfo(IconServiceMapper.actionListType)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all OpRecommend data failed $e")
            emptyList()
        }
    }

    override suspend fun deleteAllOpRecommendData() {
        try {
            dao?.clearRecommendApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all OpRecommend data failed $e")
        }
    }

    override suspend fun insertColdList(coldCardInfoList: List<ServiceCard>) {
        // The position is zero-based here too, like the DIY and recommend lists. The Yoyo list
        // starts at 1.
        val coldFastAppEntityList = coldCardInfoList.mapIndexed { index, it ->
            IconServiceMapper.toSlotIconEntity(it, index)
        }
        try {
            dao?.insertColdApps(coldFastAppEntityList)
        } catch (e: Exception) {
            Logger.e(TAG, "insert cold list failed $e")
        }
    }

    override suspend fun insertOpDistributedList(opDistributedJson: String) {
        // Each insert adds a row stamped with the current time. getAllOpDistributedData returns
        // only the last row the DAO gives back.
        val recordTime = System.currentTimeMillis().toString()
        try {
            dao?.insertRecommendPosApp(
                RecommendPosFastApp(recordTime, opDistributedJson)
            )
        } catch (e: Exception) {
            Logger.e(TAG, "insert OpDistributed list failed $e")
        }
    }

    override suspend fun insertOpRecommendList(recommendCardInfoList: List<ServiceCard>) {
        try {
            dao?.insertRecommendApps(recommendCardInfoList.mapIndexed { indx, it ->
                IconServiceMapper.toSlotCardEntity(it, indx)
            })
        } catch (e: Exception) {
            Logger.e(TAG, "insert OpRecommend list failed $e")
        }
    }

    override suspend fun insertPushData(pushCardInfo: ServiceCard) {
        try {
            // The push table is cleared first, so after a successful insert only this card's row
            // remains. deleteAllPushData catches its own errors, so a failed clear does not stop
            // the insert.
            deleteAllPushData()
            val entity = IconServiceMapper.toPushIconEntity(
                (System.currentTimeMillis()).toString(),
                pushCardInfo
            )
            // The guide text and source are kept outside the database. getAllPushData reads them
            // back and applies the same pair to every push row. If a save throws, the table has
            // already been cleared and the insert is skipped.
            SPUtils.save(
                serviceCoreGlobalContext,
                APP_CONFIG,
                PUSH_FAST_APP_GUIDE_TEXT,
                pushCardInfo.extraInfo.guideText
            )
            SPUtils.save(
                serviceCoreGlobalContext,
                APP_CONFIG,
                PUSH_FAST_APP_GUIDE_CONFIG,
                pushCardInfo.extraInfo.source
            )
            dao?.insertPushIcon(entity)
        } catch (e: Exception) {
            Logger.e(TAG, "insert push data failed $e")
        }
    }

    override suspend fun getAllPushData(): List<ServiceCard> {
        return try {
            // The guide text defaults to an empty string, while the guide config defaults to null
            // when no value was saved.
            val guideText =
                SPUtils.getString(serviceCoreGlobalContext, APP_CONFIG, PUSH_FAST_APP_GUIDE_TEXT, "")
            val guideConfig =
                SPUtils.getString(serviceCoreGlobalContext, APP_CONFIG, PUSH_FAST_APP_GUIDE_CONFIG, null)
            dao?.getPushApps()?.map {
                it.buildCard(IconServiceMapper.actionListType, guideText, guideConfig)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get all pushServiceList data failed $e")
            emptyList()
        }
    }

    // Not part of CardDataStore. insertPushData also calls it to clear the table before each
    // insert.
    suspend fun deleteAllPushData() {
        try {
            dao?.clearPushApps()
        } catch (e: Exception) {
            Logger.e(TAG, "delete all push data failed $e")
        }
    }

    override suspend fun updateYoyoDataInfo(pushCardInfo: ServiceCard) {
        try {
            // The card's bitmap is converted by BitmapConverter into the form passed to the DAO as
            // icon data.
            val iconImage =
                BitmapConverter().fromBitmap(pushCardInfo.extraInfo.bitmap)
            val pkgName = pushCardInfo.packageName()
            // The current time in milliseconds is passed as the new version for the row matching
            // the card's package name.
            val updateVersion = System.currentTimeMillis()
            dao?.updateIconImageData(iconImage, updateVersion, pkgName)
        } catch (e: Exception) {
            Logger.e(TAG, "updateYoyoDataInfo -> failed $e")
        }
    }

    override suspend fun insertYoyoList(yoyoCardInfoList: List<ServiceCard>) {
        try {
            // 序号从1开始
            var index = 0
            // index is incremented before each mapping, so three cards get positions 1, 2 and 3.
            val list = yoyoCardInfoList.map {
                index++
                IconServiceMapper.toAppIconImageEntity(it, index)
            }
            dao?.insertIconImages(list)
        } catch (e: Exception) {
            Logger.e(TAG, "insertYoyoList -> failed $e")
        }
    }

    override suspend fun getAllAppIconImage(): List<ServiceCard> {
        return try {
            // Rows whose iconVersion is null are left out, so stored rows without a version never
            // become cards.
            dao?.getIconImages()?.filter {
                it.iconVersion != null
            }?.map {
                IconServiceMapper.fromAppIconImageEntity(it)
            } ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, "get AppIconImage failed $e")
            emptyList()
        }
    }

    override suspend fun deleteAllYoyoData() {
        try {
            dao?.clearIconImages()
        } catch (e: Exception) {
            Logger.e(TAG, "delete AppIconUrl failed $e")
        }
    }

    // Returns true when dao is null and false on any DAO exception. Unlike the other methods, this
    // one logs nothing on failure.
    override suspend fun insertRecentList(recentUseCardList: List<ServiceCard>): Boolean {
        val recentEntityList = recentUseCardList.map {
            IconServiceMapper.toRecentUseIconEntity(it)
        }
        return try {
            dao?.insertRapidAppTimes(recentEntityList)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 数据库初始化.
     *
     * @param application 上下文
     * @param migrations 数据库迁移
     * @return 数据库Dao实例
     */
    fun createDatabase(application: Application?, migrations: IconServiceMigrations): FastAppDao2? {
        // Without an Application no database is built, and the null is what the lazy dao keeps.
        if (application == null) {
            return null
        }
        // Each call builds a new database object for FastApps.db and returns its icon DAO. Within
        // this class that happens once, through the lazy dao. The registered migrations are used
        // where they cover the version change.
        return Room.databaseBuilder(
            application,
            IconServiceDatabase::class.java, "FastApps.db"
        )
            // Wipes and rebuilds instead of migrating if no Migration object.
            .fallbackToDestructiveMigration()
            .addMigrations(
                migrations.migration1To2, migrations.migration2To3, migrations.migration3To4,
                migrations.migration4To5, migrations.migration5To6, migrations.migration6To5,
                migrations.migration6To8, migrations.migration8To6, migrations.migration8To9,
                migrations.migration9To10, migrations.migration10To11, migrations.migration11To12,
                migrations.migration12To13
            )
            .build().getIconDao()
    }

    companion object {

        private const val TAG = "DatabaseRepository"

        /**
         * This is the preference file name, and the two keys below hold the push guide text and
         * source that insertPushData writes and getAllPushData reads.
         */
        private const val APP_CONFIG = "fastAppConfig"

        private const val PUSH_FAST_APP_GUIDE_TEXT = "pushFastAppGuideText"

        private const val PUSH_FAST_APP_GUIDE_CONFIG = "pushFastAppGuideConfig"

        /**
         * 4 × 60 × 60 × 1000 milliseconds. getAllCommercialData drops stored data older than this.
         */
        private const val FOUR_HOURS = 14400000L

        /**
         * 单例方法
         *
         * @return DatabaseRepository 数据库持久化管理类的单例对象
         */
        fun getInstance(): DatabaseRepository {
            // Delegates to the holder, so all callers share one repository and so one lazily built
            // DAO.
            return SingletonHolder.getInstance()
        }
    }
}
