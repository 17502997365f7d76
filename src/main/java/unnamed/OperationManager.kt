/*
 * Keeps booth configuration areas in a local Room table and serves, per integer space code, the
 * matching space entries sorted by location index. getSpaceInfoList reads the cached rows and then
 * calls fetchBoothConfig when the stored refresh stamp is missing or stale or the table is empty.
 * fetchBoothConfig starts a HosGlobal request guarded by boothLoading. The listener parses the
 * JSON on a background coroutine, replaces every row, saves the new stamp in shared preferences
 * and posts success or failure on the SPACE_LOAD_STATUS bus.
 */
package unnamed

import android.text.format.DateUtils
import androidx.room.Room
import com.hihonor.hos.api.global.BoothConfigListener
import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.intelligent.feature.fastserviceapp.bean.AreaDataJson
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.database.AreaListDao
import com.hihonor.intelligent.feature.fastserviceapp.data.database.AreaListDatabase
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.launch

internal object OperationManager {
    private var refreshing: Boolean = false
    private var boothLoading: Boolean = false

    /**
     * The database is built on the first dao access. fallbackToDestructiveMigration makes Room
     * drop and recreate tables on a schema change, so cached areas are lost instead of migrated.
     */
    private val daoLazy = lazy {
        Room.databaseBuilder(
            AppContext.getContext(),
            AreaListDatabase::class.java,
            "AreaList.db"
        ).fallbackToDestructiveMigration().build()
            .areaList()
    }

    private val dao: AreaListDao
        get() = daoLazy.value

    suspend fun fetchBoothConfig() {
        val hasBanner = hasHomeBanner()
        // Despite its name, true means skip. The early return can only happen when the home-banner
        // preference is true. With it false, every call starts a request, even one already in
        // flight. Example: banner true, stamp two hours old, not loading means return.
        val needFetch = hasBanner && (!needsRefresh() || boothLoading)
        if (needFetch) {
            return
        }
        // Set before the request and cleared in the catch below, in every listener path, or after
        // the database replace.
        boothLoading = true
        Logger.d("OperationManager", "boothConfig: hasHomeBanner:$hasBanner")
        try {
            // Results arrive through the listener. Only an exception thrown synchronously here
            // lands in the catch, which tracks code "2" and posts SPACE_LOAD_FAILED.
            HosGlobal.getBoothConfig(BoothConfigListener2())
        } catch (e: Exception) {
            boothLoading = false
            Logger.e("OperationManager", "error:$e")
            trackResult("2", stackTrace = e.stackTraceToString())
            LiveEventBus.get("SPACE_LOAD_STATUS", String::class.java).post("SPACE_LOAD_FAILED")
        }
    }

    suspend fun getSpaceInfoList(spaceCode: Int): List<SpaceInfo>? {
        try {
            val areaList = dao.getAll()?.map {
                it.toAreaList()
            }
            Logger.d("OperationManager", "areaList$areaList")
            val spaceInfoList = mutableListOf<SpaceInfo>()
            // Maps the caller's index to an area code, for example 4 becomes "HOME_PAGE_BANNER".
            // Values outside 0..5 take the else branch.
            val spaceCodeStr =
                when (spaceCode) {
                    0 -> {
                        "CARD_SERVICE_BANNER"
                    }

                    1 -> {
                        "CARD_SERVICE_SHELF"
                    }

                    2 -> {
                        "FAST_SERVICE_OPERATE_SHELF"
                    }

                    3 -> {
                        "CENTER_RANK_SHELF"
                    }

                    4 -> {
                        "HOME_PAGE_BANNER"
                    }

                    5 -> {
                        "HOME_PAGE_SHELF"
                    }

                    else -> {
                        ""
                    }
                }

            // Every area with a matching code contributes. Each area's entries are sorted on their
            // own and then appended, so order holds within an area, not across areas.
            areaList?.forEach {
                val areaCode = it.areaCode
                if (spaceCodeStr == areaCode) {
                    it.spaceInfos?.sortedWith(SpaceInfoComparator())?.let { list ->
                        spaceInfoList.addAll(list)
                    }
                }
            }
            // The check runs after the list is built, so the caller receives the rows read above,
            // not data from this refresh. An empty table forces a fetch even with a fresh stamp.
            if (needsRefresh() || dao.getDataSize() == 0) {
                fetchBoothConfig()
            }

            Logger.d("OperationManager", "spaceInfoList$spaceInfoList")
            return spaceInfoList
        } catch (e: Throwable) {
            Logger.e("OperationManager", e)
        }
        return null
    }

    /**
     * Stale means the elapsed time lies outside [0, one day). Example: stamp 1000 and now 1000 +
     * DAY_IN_MILLIS gives a difference of exactly a day, which is not less than a day, so a
     * refresh is needed. A stamp of 0 or less also counts as never loaded.
     */
    private fun needsRefresh(): Boolean {
        val currentTime = System.currentTimeMillis()
        val moreThanOneDay =
            !((currentTime - appConfigTimeRecord) < DateUtils.DAY_IN_MILLIS && (currentTime - appConfigTimeRecord) >= 0)
        Logger.d(
            "OperationManager",
            "refresh_area_list_file appConfigTimeRecord : $appConfigTimeRecord\r\n currentTime : $currentTime\r\n Refresh interval bool: $moreThanOneDay"
        )
        return refreshing || appConfigTimeRecord <= 0 || moreThanOneDay
    }

    /**
     * The callers here use result_code "0" for a stored config, "1" for an empty response and "2"
     * for any failure. The optional keys are added only when non-null.
     */
    private fun trackResult(
        resultCode: String,
        errorCode: String? = null,
        stackTrace: String? = null,
    ) {
        AnalyticsDelegate.trackEvent(
            0,
            "880601145",
            linkedMapOf<String, String>().apply {
                put("result_code", resultCode)
                errorCode?.let {
                    put("error_code", it)
                }
                stackTrace?.let {
                    put("stackTrace", it)
                }
            }
        )
    }

    /**
     * -1 marks "not yet read". The getter loads the preference once, defaulting to 0. A stamp
     * later than now is deleted and replaced by 0, which needsRefresh treats as stale.
     */
    private var appConfigTimeRecord: Long = -1L
        get() {
            if (field == -1L) {
                field = SPUtils.getLong(
                    AppContext.getContext(),
                    "refresh_area_list_file",
                    "refresh_area_list_key",
                    0L
                )
                Logger.i(
                    "OperationManager",
                    "refresh_area_list_file refresh_area_list_key obtain sp cache:$field"
                )
                val current = System.currentTimeMillis()
                if (field > current) {
                    SPUtils.delete(
                        AppContext.getContext(),
                        "refresh_area_list_file",
                        "refresh_area_list_key"
                    )
                    field = 0L
                    Logger.e("OperationManager", "refresh_area_list_file appConfigTimeRecord record illegal, reset")
                }
            }
            return field
        }
        set(value) {
            // Writes to preferences only when the value changes.
            if (field != value) {
                field = value
                Logger.i(
                    "OperationManager",
                    "refresh_area_list_file refresh_area_list_key update sp cache:$field"
                )
                SPUtils.save(
                    AppContext.getContext(),
                    "refresh_area_list_file",
                    "refresh_area_list_key",
                    value
                )
            }
        }

    private fun hasHomeBanner(): Boolean {
        return SPUtils.getBoolean(
            AppContext.getContext(),
            "SP_HOME_PAGE_SPACE_INFO_FILE_NAME",
            "KEY_HOME_PAGE_SPACE_INFO",
            false
        )
    }

    private class SpaceInfoComparator : Comparator<SpaceInfo> {
        override fun compare(o1: SpaceInfo, o2: SpaceInfo): Int {
            // compareValues orders a null locIndex, or a null locInfo, before any non-null index.
            return compareValues(o1.locInfo?.locIndex, o2.locInfo?.locIndex)
        }
    }

    private class BoothConfigListener2 : BoothConfigListener {
        override fun onBoothConfigLoaded(boothConfig: String) {
            Logger.d("OperationManager", "boothConfig: $boothConfig")
            // An empty response clears the flag and tracks "1" without posting a bus event. The
            // rows and stamp stay unchanged, so the next read still sees the cache as stale.
            if (boothConfig.isEmpty()) {
                boothLoading = false
                trackResult("1")
                return
            }
            // json转AreaList
            UiCoroutineScope.instance.launch(DispatcherHolder.defaultDispatcher) {
                try {
                    val areaData = MoshiUtils.fromJson(boothConfig, AreaDataJson::class.java)
                    val areaList = areaData?.areaList
                    val list = areaList?.map {
                        it.toEntity()
                    }
                    // Rows are deleted before the insert. If the insert throws, the table stays
                    // empty and the stamp is not advanced, so the next getSpaceInfoList triggers
                    // another fetch.
                    dao.deleteAll()
                    dao.insertAreaList(list?.toMutableList())
                    // The stamp advances only after the replace succeeds. It starts the next
                    // one-day window.
                    appConfigTimeRecord = System.currentTimeMillis()
                    trackResult("0")
                    LiveEventBus.get("SPACE_LOAD_STATUS", String::class.java).post("SPACE_LOAD_SUCCESS")
                } catch (e: Exception) {
                    Logger.e("OperationManager", "boothConfig: ex:" + e.message)
                    trackResult("2", stackTrace = e.stackTraceToString())
                    LiveEventBus.get("SPACE_LOAD_STATUS", String::class.java).post("SPACE_LOAD_FAILED")
                } finally {
                    // This runs after the database replace has finished or failed.
                    boothLoading = false
                }
            }
        }

        /**
         * The failure code is tracked as error_code alongside result "2". The flag is cleared so a
         * later call can retry.
         */
        override fun onBothConfigFailed(code: Int) {
            boothLoading = false
            Logger.e("OperationManager", code.toString())
            trackResult("2", errorCode = code.toString())
            LiveEventBus.get("SPACE_LOAD_STATUS", String::class.java).post("SPACE_LOAD_FAILED")
        }
    }
}
