/*
 * Exposes on/off service switches as StateFlows that start at true and are updated by listeners
 * registered on SdkStateHolder.dataSource; a null data source leaves them at true. Keyed switches
 * share flows kept in a map. initSwitches fills it for a fixed key list, so observeSwitch should
 * be called after it to reuse those flows. setFoldState updates the local flow and also writes the
 * value to the data source. Integer values are also read from and written to the system global
 * settings table.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CommonSwitchRepository {


    /**
     * Holds one flow per switch key; only initSwitches adds entries, and nothing here removes
     * them.
     */
    private val switches: HashMap<String, MutableStateFlow<Boolean>> = HashMap()

    /**
     * 观察黄历增值服务开关状态
     */
    fun observeAlmanacSwitch(): StateFlow<Boolean> {
        // Each call creates a fresh flow that shows true until the almanac listener reports a
        // value.
        val stateFlow = MutableStateFlow(true)
        SdkStateHolder.dataSource?.setOnCloseListener { isAlmanacOpen ->
            stateFlow.value = isAlmanacOpen
            Logger.d(TAG, "isValueAddedServicesAlmanacOpen:$isAlmanacOpen")
        }
        return stateFlow.asStateFlow()
    }

    /**
     * 观察星座增值服务开关状态
     */
    fun observeConstellationSwitch(): StateFlow<Boolean> {
        val stateFlow = MutableStateFlow(true)

        SdkStateHolder.dataSource?.setOnLoadListener { isConstellationOpen ->
            stateFlow.value = isConstellationOpen
            Logger.d(TAG, "isValueAddedServicesConstellationOpen:$isConstellationOpen")
        }
        return stateFlow.asStateFlow()
    }

    /**
     * 观察节气增值服务开关状态
     */
    fun observeSolarTermsSwitch(): StateFlow<Boolean> {
        val stateFlow = MutableStateFlow(true)

        SdkStateHolder.dataSource?.setOnShowListener { isSolarTermsOpen ->
            stateFlow.value = isSolarTermsOpen
            Logger.d(TAG, "isValueAddedServicesSolarTermsOpen:$isSolarTermsOpen")
        }
        return stateFlow.asStateFlow()
    }

    fun observeSwitch(switchKey: String): StateFlow<Boolean> {
        // If initSwitches has not stored this key, the new flow is not put in the map, so
        // setFoldState cannot update it.
        val stateFlow = switches[switchKey] ?: MutableStateFlow(true)
        SdkStateHolder.dataSource?.setOnSwitchListener(switchKey) {
            stateFlow.value = it
            Logger.d(TAG, "getWebViewFoldState:$it")
        }
        return stateFlow.asStateFlow()
    }

    fun initSwitches() {
        Logger.i(TAG, "init switch")
        val keys = listOf(
            "folder_display_calendarAlmanac",
            "folder_display_calendarStarSign",
            "folder_display_calendarFestivalsSolarTerms",
            "feed_calendar_almanac_recommend_switch",
            "feed_calendar_constellation_recommend_switch",
            "feed_calendar_solar_terms_recommend_switch",
            "feed_calendar_almanac_information_switch",
            "feed_calendar_constellation_information_switch",
            "feed_calendar_solar_terms_information_switch",
        )
        keys.forEach { switchKey ->
            if (switches[switchKey] == null) {
                switches[switchKey] = MutableStateFlow(true)
            }
            SdkStateHolder.dataSource?.setOnSwitchListener(switchKey) {
                // Looks up the map entry instead of using a captured flow, so the update goes to
                // whichever flow is currently stored for the key.
                switches[switchKey]?.value = it
                Logger.d(TAG, "$switchKey:$it")
            }
        }
    }

    fun setFoldState(switchKey: String, isFold: Boolean) {
        Logger.d(TAG, "setWebViewFoldState:$switchKey $isFold")
        switches[switchKey]?.value = isFold
        SdkStateHolder.dataSource?.setValue(switchKey, isFold)
    }

    /**
     * 从全局表获取Int数据
     * @param key key
     */
    fun getGlobalInt(context: Context, key: String): Int {
        return try {
            Settings.Global.getInt(context.contentResolver, key)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 向全局表添加Int数据
     * @param key key
     * @param value Int数据
     */
    fun putGlobalInt(context: Context, key: String, value: Int) {
        Settings.Global.putInt(context.contentResolver, key, value)
    }

    companion object {
        private const val TAG = "CommonSwitchRepository"
    }
}
