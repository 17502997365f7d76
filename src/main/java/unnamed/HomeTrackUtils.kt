/*
 * Sends two tracking events through the event tracker from ServiceContainer. One marks a slide-in;
 * the other reports an app state together with current switch states serialized as a JSON string.
 * The app-state event is assembled inside ThreadUtils2.launchWithOneThread from
 * LibrarySetSwitchDispatcher switches and the library config repositories, and the time spent is
 * logged. When eventTracker is null, neither event is sent.
 */
package unnamed

import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject

object HomeTrackUtils {
    private const val TAG = "MODULE_MAIN_TAG"

    /**
     * AppInstallSwitchManager is created only on first access through downloadInfo.
     */
    private val lazyDownloadInfo = lazy {
        AppInstallSwitchManager()
    }

    private val downloadInfo: AppInstallSwitchManager
        get() = lazyDownloadInfo.value

    private fun getDownloadLocation(): String {
        val installSwitch = downloadInfo.getAppInstallSwitch()
        Logger.d(TAG, "HomeTrackUtils trackAppStateChanged downloadLocation=$installSwitch")
        // Maps the nullable switch to three codes: null gives "null", true gives "0" and false
        // gives "1".
        return when (installSwitch) {
            null -> "null"
            true -> "0"
            else -> "1"
        }
    }

    fun trackSlideIn(isLaunchOne: Boolean = true) {
        val map = LinkedHashMap<String, String>()
        map["status"] = "1"
        map["tp_id"] = if (isLaunchOne) "A01" else "A00"
        Logger.d(TAG, "HomeTrackUtils onSlideIn map=%s", map)
        ServiceContainer.eventTrackerLazy.value.eventTracker?.trackEvent(
            0,
            "887801010004",
            map
        )
    }

    fun trackAppStateChanged(appStatus: String) {
        ThreadUtils2.launchWithOneThread {
            val start = System.currentTimeMillis()
            val switchDispatcher = ServiceContainer.getInstance().getLibrarySetSwitchDispatcher()
            val generalConfigRepository =
                LibraryConfigManager.getInstance().libraryGeneralConfigRepository
            // Declared outside apply and assigned once inside it, so folderSortTimeDelta reuses
            // the exact readings written to the JSON.
            val isFolderSort: Boolean
            val isFolderSortByBrain: Boolean
            val switchJson = JSONObject().apply {
                put("download_location", getDownloadLocation())
                isFolderSort = switchDispatcher.isSmartFolderSortChecked()
                put("folder_sort", if (isFolderSort) "1" else "0")
                // Adds hot_apps and more_recommendations only when matching ad config entries
                // exist, so the JSON may lack either key.
                putHotAppsAndRecommendations(switchDispatcher, this)
                put("switch_brain_business", if (generalConfigRepository.isExpired()) "1" else "0")
                isFolderSortByBrain = generalConfigRepository.isLoading()
                put("folder_sort_by_brain", if (isFolderSortByBrain) "1" else "0")
                put("layout_type", DeviceLayoutHelper.getColumnCount().toString())
                put("layout_if_display", if (generalConfigRepository.index == 1) "1" else "0")
            }
            val map = LinkedHashMap<String, String>()
            map["app_status"] = appStatus
            map["process_id"] = AppUtils.processPid.toString()
            map["switch_status"] = switchJson.toString()
            // Reuses the two flags read above so the delta agrees with folder_sort and
            // folder_sort_by_brain.
            val folderSortTimeDelta = folderSortTimeDelta(
                isFolderSort,
                isFolderSortByBrain,
                generalConfigRepository
            )
            map["folder_sort_timedelta"] = folderSortTimeDelta
            val end = System.currentTimeMillis()
            val duration = end - start
            Logger.d(TAG, "HomeTrackUtils trackAppStateChanged duration:$duration map=%s", map)
            ServiceContainer.eventTrackerLazy.value.eventTracker?.trackEvent(
                0,
                "887801010003",
                map
            )
        }
    }

    private fun folderSortTimeDelta(
        isChecked: Boolean,
        sortByWisdom: Boolean,
        cardState: CardStateSource
    ): String {
        // sortByWisdom takes priority over isChecked. Both true gives the retry count, only
        // isChecked gives "-1" and neither gives "-999".
        return when {
            sortByWisdom -> cardState.getRetryCount()
            isChecked -> -1
            else -> -999
        }.toString()
    }

    private fun putHotAppsAndRecommendations(
        switchDispatcher: LibrarySetSwitchDispatcher,
        switchJson: JSONObject
    ) {
        val configMap = LibraryConfigManager.getInstance().libraryHosConfigRepository.getAdConfigMap()
        val container: Collection<String> = configMap?.keys ?: emptyList()
        // Each ad config key is matched against LANDING_PAGE_BOTTOM_IDS. When its config value is
        // non-empty, "201" writes hot_apps and any other id writes more_recommendations. A
        // repeated key is overwritten by JSONObject.put, leaving one entry.
        container.forEach { id ->
            val ownBottomId = LandingPageDimens.LANDING_PAGE_BOTTOM_IDS.find { it == id }
            val currentCardIds = configMap?.get(ownBottomId)
            val isCurrentBottomCardDetect = !currentCardIds.isNullOrEmpty()
            if (isCurrentBottomCardDetect &&
                ownBottomId == "201"
            ) {
                switchJson.put(
                    "hot_apps",
                    if (switchDispatcher.isHotAppsChecked()) "1" else "0"
                )
                Logger.d(TAG, "HomeTrackUtils getHotAppsAndMoreRecommend HotApps")
            }

            if (isCurrentBottomCardDetect &&
                ownBottomId != "201"
            ) {
                switchJson.put(
                    "more_recommendations",
                    if (switchDispatcher.isMoreRecommendChecked()) "1" else "0"
                )
                Logger.d(TAG, "HomeTrackUtils getHotAppsAndMoreRecommend MoreRecommend")
            }
        }
    }
}
