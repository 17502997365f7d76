/*
 * Holds the weather and calendar feed on/off switches in one process-wide singleton over a lazily
 * created CommonSwitchRepository. Eight information and recommend switches live in global integer
 * settings and are cached as LiveData on first access to switchMap. Reads pick a key from the
 * client name and the calendar scene code, and setSwitchValue updates both the cache and the
 * stored setting. Separate StateFlows from the repository back the three exposed switches and the
 * per-scene folder display state.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object CommonFeedSwitchManager {
    private val repository by lazy { CommonSwitchRepository() }

    /**
     * calendarSwitch is backed by the almanac flow, weatherSwitch by the constellation flow and
     * recommendSwitch by the solar terms flow.
     */
    private val calendarSwitchLazy by lazy { repository.observeAlmanacSwitch() }

    private val weatherSwitchLazy by lazy { repository.observeConstellationSwitch() }

    private val recommendSwitchLazy by lazy { repository.observeSolarTermsSwitch() }

    val calendarSwitch: StateFlow<Boolean>
        get() = calendarSwitchLazy

    val weatherSwitch: StateFlow<Boolean>
        get() = weatherSwitchLazy

    val recommendSwitch: StateFlow<Boolean>
        get() = recommendSwitchLazy

    var onCalendarChanged: (() -> Unit)? = null

    var onWeatherChanged: (() -> Unit)? = null

    /**
     * Each value is read once, when the map is first touched. Setting changes made without
     * setSwitchValue are not picked up, and reloadSwitches does not rebuild this map.
     */
    val switchMap: Map<String, MutableLiveData<Boolean>> by lazy {
        mapOf(
            "feed_weather_information_switch" to loadSwitch("feed_weather_information_switch"),
            "feed_weather_recommend_switch" to loadSwitch("feed_weather_recommend_switch"),
            "feed_calendar_almanac_information_switch" to loadSwitch("feed_calendar_almanac_information_switch"),
            "feed_calendar_almanac_recommend_switch" to loadSwitch("feed_calendar_almanac_recommend_switch"),
            "feed_calendar_constellation_information_switch" to loadSwitch("feed_calendar_constellation_information_switch"),
            "feed_calendar_constellation_recommend_switch" to loadSwitch("feed_calendar_constellation_recommend_switch"),
            "feed_calendar_solar_terms_information_switch" to loadSwitch("feed_calendar_solar_terms_information_switch"),
            "feed_calendar_solar_terms_recommend_switch" to loadSwitch("feed_calendar_solar_terms_recommend_switch")
        )
    }

    private fun loadSwitch(key: String): MutableLiveData<Boolean> {
        val intValue: Int =
            repository.getGlobalInt(getServiceCoreGlobalContext(), key)
        // A stored 1 means off, and any other stored number means on.
        val value = intValue != 1
        return MutableLiveData(value)
    }

    fun reloadSwitches() {
        repository.initSwitches()
    }

    /**
     * Unknown or null scene codes fall back to the almanac keys; for example, switchKeyFor(false,
     * "other") returns "feed_calendar_almanac_recommend_switch".
     */
    fun switchKeyFor(calendarInformation: Boolean, sceneCode: String?): String {
        return when (sceneCode) {
            "calendarStarSign" -> if (calendarInformation) "feed_calendar_constellation_information_switch" else "feed_calendar_constellation_recommend_switch"
            "calendarFestivalsSolarTerms" -> if (calendarInformation) "feed_calendar_solar_terms_information_switch" else "feed_calendar_solar_terms_recommend_switch"
            "calendarAlmanac" -> if (calendarInformation) "feed_calendar_almanac_information_switch" else "feed_calendar_almanac_recommend_switch"
            else -> if (calendarInformation) "feed_calendar_almanac_information_switch" else "feed_calendar_almanac_recommend_switch"
        }
    }

    fun isInformationEnabled(clientName: String, sceneCode: String? = null): Boolean {
        val switchKey =
            if (clientName == "calendar")
                switchKeyFor(true, sceneCode)
            else
                "feed_weather_information_switch"
        // A missing entry or a null LiveData value counts as enabled.
        return switchMap[switchKey]?.value ?: true
    }

    fun isRecommendEnabled(clientName: String, sceneCode: String? = null): Boolean {
        val switchKey =
            if (clientName == "calendar")
                switchKeyFor(false, sceneCode)
            else
                "feed_weather_recommend_switch"
        return switchMap[switchKey]?.value ?: true
    }

    fun setSwitchValue(key: String, enabled: Boolean) {
        // postValue updates the LiveData asynchronously, so a read right after this call may still
        // see the old value. A key outside the map skips the cache but is still written to the
        // settings.
        switchMap[key]?.postValue(enabled)
        repository.putGlobalInt(
            context = getServiceCoreGlobalContext(),
            key = key,
            value = if (enabled) 0 else 1
        )
    }

    fun isWeatherFixAdEnabled(): Boolean {
        val switchValue = SdkStateHolder.processor?.getConfigString("weather_fixed_ad_switch")
        Logger.d("CommonFeedSwitchManager", "getWeatherFixAdSwitch switchValue：%s", switchValue)
        // Only a config string that parses to 0 enables the ad; null, non-numeric text or any
        // other number gives false.
        return switchValue?.toIntOrNull()?.let { it == 0 } ?: false
    }

    fun getFolderDisplayFlow(sceneCode: String): StateFlow<Boolean> {
        return when (sceneCode) {
            "calendarAlmanac" -> repository.observeSwitch("folder_display_calendarAlmanac")
            "calendarStarSign" -> repository.observeSwitch("folder_display_calendarStarSign")
            "calendarFestivalsSolarTerms" -> repository.observeSwitch("folder_display_calendarFestivalsSolarTerms")

            else -> MutableStateFlow(true).asStateFlow()
        }
    }

    fun setFolderDisplay(sceneCode: String, visible: Boolean) {
        // Scene codes other than these three are ignored.
        when (sceneCode) {
            "calendarAlmanac" -> repository.setFoldState("folder_display_calendarAlmanac", visible)
            "calendarStarSign" -> repository.setFoldState("folder_display_calendarStarSign", visible)
            "calendarFestivalsSolarTerms" -> repository.setFoldState(
                "folder_display_calendarFestivalsSolarTerms",
                visible
            )
        }
    }
}
