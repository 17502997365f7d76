/*
 * Keeps the user's feature switches in a local Room database, reconciles them with defaults in
 * SwitchStatusCache and with per-key strategies, and uploads them to a server. Reads such as
 * initSwitches and getLocalSwitchState fall back to the cache when the database has nothing for a
 * key. updateSwitches runs saveLocalSwitches first (drops two legacy keys, ensures
 * hiboard_recommendationSwitch, persists), then uploadServiceSwitches. Most public methods catch
 * Throwable, log it and return null or false instead of throwing. The database, DAOs, upload API
 * and card manager are all created lazily on first use.
 */
package unnamed

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.room.Room
import com.hihonor.assistant.apprecommend.YOYOAppRecSdkMgr
import com.hihonor.assistant.cardmgrsdk.model.promote.FeedbackSwitchParams
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams
import com.hihonor.intelligent.switches.data.database.SwitchesDatabase
import com.hihonor.intelligent.switches.data.database.model.SwitchEntity
import com.hihonor.intelligent.switches.data.network.model.UploadSwitchesRequest
import com.hihonor.intelligent.switches.domain.model.Switches
import com.hihonor.intelligent.switches.domain.model.toEntity
import com.hihonor.intelligent.switches.domain.model.toSwitchJsonList
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine

class SwitchesRepositoryImpl {
    companion object {
        private const val TAG = "SwitchesRepositoryImpl"
    }

    /**
     * Created and initialised with the application context once, on the first call to
     * sendPersonalizedRecommendationState.
     */
    private val yoyoCardMgr: YOYOAppRecSdkMgr by lazy {
        val mgr = YOYOAppRecSdkMgr.getInstance()
        Logger.w("YOYOCardMgr init begin")
        mgr.init(AppContext.application)
        Logger.w("YOYOCardMgr init end")
        mgr
    }
    /**
     * Holds null when SwitchesManager.getRetrofit() returns null; uploadServiceSwitches then
     * returns false without a request.
     */
    private val uploadApiLazy: Lazy<SwitchUploadApi?> = lazy { SwitchesManager.getRetrofit()?.create(
        SwitchUploadApi::class.java) }
    private val migrations: DatabaseMigrations = DatabaseMigrations()
    /**
     * Room applies the three registered migrations in order; when no migration path covers the
     * stored schema version, fallbackToDestructiveMigration recreates the database and drops the
     * saved switches.
     */
    private val database: SwitchesDatabase by lazy {
        Room.databaseBuilder(
            AppContext.globalContext,
            SwitchesDatabase::class.java,
            "Switches.db"
        ).fallbackToDestructiveMigration()
            .addMigrations(migrations.addOperateRecordMigration)
            .addMigrations(migrations.createStrategyTableMigration)
            .addMigrations(migrations.addConfigChangeMigration)
            .build() }
    private val switchDaoLazy: Lazy<SwitchDao> = lazy { database.secondaryDao() }
    private val strategyDaoLazy: Lazy<StrategyDao> = lazy { database.switchDao() }


    /**
     * Getters over Lazy values, so the database and Retrofit objects are built on first access,
     * not when the repository is constructed.
     */
    private val uploadApi: SwitchUploadApi?
        get() = uploadApiLazy.value

    private val switchDao: SwitchDao
        get() = switchDaoLazy.value

    private val strategyDao: StrategyDao
        get() = strategyDaoLazy.value


    suspend fun getAllSwitchStrategy(): List<SwitchStrategy>? {
        try {
            return strategyDao.getAllStrategies()
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return null
    }

    /**
     * A stored operate record is returned as is. Otherwise the result says whether the current
     * value differs from the cache default, ignoring case: value "off" with default "on" gives
     * "true", value "on" with default "on" gives "false". When both are null, the comparison holds
     * and the result is "false".
     */
    suspend fun getLocalOperateRecord(key: String): String? {
        try {
            var currentSwitchOption = switchDao.getOperateRecord(key)
            if (currentSwitchOption==null|| currentSwitchOption.isBlank()) {
                currentSwitchOption= getLocalSwitchState(key)
                if (currentSwitchOption.equals(SwitchStatusCache.cache[key], true)) {
                    return "false"
                }else {
                    return "true"

                }
            }else {
                return currentSwitchOption
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return null
    }

    suspend fun getLocalSwitchState(key: String): String? {
        try {
            // A null or blank database value falls back to the cache default, which is also null
            // for a key the cache lacks.
            var currentSwitchOption = switchDao.getValue(key)
            if (currentSwitchOption==null|| currentSwitchOption.isBlank()) {
                currentSwitchOption= SwitchStatusCache.cache[key]
            }
            return currentSwitchOption
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return null
    }


    suspend fun getSwitchStrategy(key: String): SwitchStrategy? {
        try {
            val byKey = strategyDao.getStrategiesByKey(key)
            // Only the first strategy stored for the key is used; an empty result gives null.
            return byKey.getOrNull(0)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return null
    }

    /*
     * init switches status
     */
    @SuppressLint("NewApi")
    suspend fun initSwitches(): Switches {
        // No try/catch here, so database errors reach the caller; localSwitches is the variant
        // that logs them and returns null.
        val entityList = switchDao.getAll()
        val switchEntityList = CopyOnWriteArrayList<SwitchEntity>()
        // On an empty database the cache defaults are used, each marked as never operated
        // ("false"), and nothing is written back.
        if (entityList.isNullOrEmpty()) {
            SwitchStatusCache.cache.forEach { (key, value) ->
                switchEntityList.add(SwitchEntity(key, value, "false"))
            }
        } else {
            switchEntityList.addAll(updateSwitchStateMine(entityList))
        }
        return switchEntityList.toSwitches()
    }


    suspend fun insertSwitches(switches: Switches?) {
        try {
            val switchEntityList = switches?.toEntity()
            if (switchEntityList != null) {
                switchDao.insertAll(switchEntityList)
            } else {
                Logger.i(TAG, "insertSwitches switches is null")
            }

        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    suspend fun localSwitches(): Switches? {
        try {
            val initSwitches = initSwitches()
            return initSwitches
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
        return null
    }


    /**
     * Not wrapped in try/catch, so a failed insert aborts updateSwitches. The returned list is the
     * edited in-memory list, not a fresh read of the database.
     */
    private suspend fun saveLocalSwitches(switches: Switches?): List<SwitchEntity> {
        val switchCache = switches?.switchCache?.let { it.toMutableList() } ?: mutableListOf()
        switchCache.filter { it.switchKey == "advisorySwitch" }.apply {
            switchCache.removeAll(this)
        }
        switchCache.filter { it.switchKey == "recommendationSwitch" }.apply {
            switchCache.removeAll(this)
        }

        // Adds hiboard_recommendationSwitch as "on" and never operated, but only when the incoming
        // switches do not already contain it.
        val has = switchCache.firstOrNull { it.switchKey == "hiboard_recommendationSwitch" }
        if (has == null) {
            switchCache.add(
                SwitchEntity(
                    switchKey = "hiboard_recommendationSwitch",
                    value = "on",
                    operateRecord = "false"
                )
            )
        }
        val updateSwitches = Switches(switchCache)
        Logger.i(
            TAG,
            "updateLocalSwitches--${updateSwitches}"
        )
        val switchEntityList = updateSwitches.toEntity()
        if (switchEntityList != null) {
            switchDao.insertAll(switchEntityList)
        }

        return switchCache
    }

    @RequiresApi(Build.VERSION_CODES.N)
    suspend fun sendPersonalizedRecommendationState( status: Boolean): Int {
        val builder = SceneFeedbackParams.Builder()
        val feedbackSwitchParams = FeedbackSwitchParams.Builder()
            .setSwitchStatus("switch_hiboard_recommend", status)
            .build()
        builder.setFeedbackParam(feedbackSwitchParams)
            .setFeedbackType("switch_status")

        // Suspends until the feedback callback fires. A result that is not an Int resumes with 0.
        // If the coroutine is no longer active, the callback does not resume it. If the callback
        // never comes, the call stays suspended until it is cancelled.
        return suspendCancellableCoroutine { continuation ->
            yoyoCardMgr.sendPromoteCardFeedBack(arrayListOf(builder.build())) {
                if (continuation.context.isActive) {
                    continuation.resumeSafely(it as? Int?: 0)
                }
            }
        }
    }

    suspend fun updateLocalCurrentSwitch(key: String, value: String, status: Boolean) {
        // The Boolean is stored as the string "true" or "false", the same form the other methods
        // compare against.
        val operateRecord = if (status) "true" else "false"
        try {
            switchDao.insertAll(arrayListOf(SwitchEntity(key, value, operateRecord)))
        } catch (e: Throwable) {
            Logger.i(TAG, "updateCurrentSwitch error $e")
        }

    }

    /*
     * Moves the legacy "switch_state_mine" entry over to "switch_state_mine_new" and drops the legacy one.
     */
    private suspend fun updateSwitchStateMine(entityList: List<SwitchEntity>): MutableList<SwitchEntity> {
        val updateSwitches = entityList.toMutableList()
        val switchStateMine = updateSwitches.firstOrNull { it.switchKey == "switch_state_mine" }
        if (switchStateMine == null) {
            return updateSwitches
        }
        val switchStateMineNew = updateSwitches.firstOrNull { it.switchKey == "switch_state_mine_new" }
        val strategySwitchStateMineNew = getSwitchStrategy("switch_state_mine_new")
        if (switchStateMineNew != null) {
            if (strategySwitchStateMineNew?.priority == "2") {
                switchDao.deleteByKey("switch_state_mine")
                updateSwitches.remove(switchStateMine)
                return updateSwitches
            } else {
                if (switchStateMine.operateRecord == "true") {
                    switchStateMineNew.value = switchStateMine.value
                    switchStateMineNew.operateRecord = switchStateMine.operateRecord
                    switchDao.insertAll(arrayListOf(switchStateMineNew))
                }
            }

        } else {
            val switchEntity = SwitchEntity("switch_state_mine_new", switchStateMine.value, switchStateMine.operateRecord)
            switchDao.insertAll(arrayListOf(switchEntity))
            updateSwitches.add(switchEntity)
        }
        switchDao.deleteByKey("switch_state_mine")
        updateSwitches.remove(switchStateMine)
        return updateSwitches
    }

    suspend fun updateSwitchStrategy(strategy: SwitchStrategy) {
        try {
            strategyDao.insert(strategy)
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }


    /*
    * 用户选择后更新本地开关状态和服务端开关状态
    */
    suspend fun updateSwitches(
        switches: Switches?,
        status:Boolean
    ): Boolean {
        try {
            val updateSwitches = saveLocalSwitches(switches)
            // With status false the switches are only saved locally and the call reports success
            // without any upload.
            if (!status){
                return true
            }
            return uploadServiceSwitches(updateSwitches)
        } catch (e: Throwable) {
            Logger.i(TAG, e.toString())
            return false
        }
    }

    suspend fun uploadServiceSwitches(switchCache: List<SwitchEntity>): Boolean {
        try {
            // Filters and overrides apply to the copyEntity results, so the caller's entities are
            // not the ones edited.
            val uploadSwitchList = switchCache.mapTo(ArrayList()) { it.copyEntity() }
            uploadSwitchList.filter { it.switchKey == "info_flow_video_switch" }
                .apply { uploadSwitchList.removeAll(this) }
            // Teenager accounts upload these switches as off
            if (AccountFacade.isTeenager(false)) {
                val switchHiboard = uploadSwitchList.firstOrNull { it.switchKey == "hiboard_recommendationSwitch" }
                if (switchHiboard != null) {
                    switchHiboard.value = "off"
                } else {
                    uploadSwitchList.add(SwitchEntity("hiboard_recommendationSwitch","off", "false"))
                }

                val nosBetterHas = uploadSwitchList.firstOrNull { it.switchKey == "nosBetterSwitch" }
                if (nosBetterHas != null) {
                    nosBetterHas.value = "off"
                } else {
                    uploadSwitchList.add(SwitchEntity("nosBetterSwitch","off", "false"))
                }

                val switchAd = uploadSwitchList.firstOrNull { it.switchKey == "switch_status_advertisement" }
                if (switchAd != null) {
                    switchAd.value = "off"
                } else {
                    uploadSwitchList.add(SwitchEntity("switch_status_advertisement","off", "false"))
                }

                val switchNotice = uploadSwitchList.firstOrNull { it.switchKey == "switch_status_notice" }
                if (switchNotice != null) {
                    switchNotice.value = "off"
                } else {
                    uploadSwitchList.add(SwitchEntity("switch_status_notice","off", "false"))
                }

                val switchLocation = uploadSwitchList.firstOrNull { it.switchKey == "switch_status_location" }
                if (switchLocation != null) {
                    switchLocation.value = "off"
                } else {
                    uploadSwitchList.add(SwitchEntity("switch_status_location","off", "false"))
                }
            }
            val updateSwitches = Switches(uploadSwitchList)
            // Without a connection, false is returned with no retry, even though saveLocalSwitches
            // has already persisted the local state.
            if (!NetworkUtils.isNetworkConnected(AppContext.globalContext)) {
                Logger.i(TAG, "updateSwitches network error")
                return false
            } else {
                Logger.i(TAG, "switches upload =$uploadSwitchList")
                // controlScene is 1 when DeviceConfig.isApiBelow33() is true and 0 otherwise, and
                // is sent alongside the switch list.
                val controlScene = if(DeviceConfig.isApiBelow33()){
                    1
                }else {
                    0
                }
                val api = uploadApi ?: return false
                val response =
                    api.uploadSwitches(UploadSwitchesRequest(updateSwitches.toSwitchJsonList(),controlScene))
                // Only a response code of "1" counts as success; a null response or any other code
                // returns false.
                return if (response?.code == "1") {
                    true
                } else {
                    false
                }
            }
        } catch (e: Throwable) {
            Logger.e(TAG, e.toString())
        }
        return false
    }
}
