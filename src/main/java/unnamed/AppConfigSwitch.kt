/*
 * Keeps the on/off state of the suggestion entry by combining a user choice saved in a
 * multi-process MMKV store with a remote exposed-config entry picked for this device's memory
 * size. Both are loaded once in init. setSwitchValue updates the user choice in memory and in
 * storage, and updateExposedConfigs swaps in a new config entry. The query methods check the user
 * choice first, then the config entry, and finally defaults based on Lite OS and first install.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.YoYoExposedConfigs
import com.hihonor.intelligent.appconfig.data.network.model.YoyoConfigJson
import com.tencent.mmkv.MMKV

object AppConfigSwitch {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: AppConfigSwitch
        get() = this

    /**
     * Null means the user has never set the switch. The stored placeholder "-1" is read back as
     * null.
     */
    private var switchValue: String? = null
    private var exposedConfigs: YoYoExposedConfigs? = null

    /**
     * Computed once, on the first isEnabled call. Later changes to switchValue or exposedConfigs
     * do not change the result.
     */
    private val enabledLazy = lazy {
        if (switchValue == null && exposedConfigs != null) {
            // False only on Lite OS when the entrance flag is explicitly false. A null flag counts
            // as enabled.
            !(LiteOsUtil.isLiteOs() && exposedConfigs?.switchEntrance == false)
        } else {
            true
        }
    }

    init {
        val yoyoSuggestionSwitchEntryShow = MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
            .getString("yoyo_suggestion_switch_entry_show", "-1")
        // "-1" is the default returned when the key is missing.
        if (yoyoSuggestionSwitchEntryShow != "-1") {
            switchValue = yoyoSuggestionSwitchEntryShow
        }

        val data = AppConfigManager.getConfig<YoyoConfigJson>("honorboard_yoyo_recommend_exposed_config", null)
        exposedConfigs =
            data?.configList?.filter { it.memory == LiteOsUtil.getMemoryGbString() }?.firstOrNull()
    }

    fun getSwitchState(): String {
        // Without a user choice: a config whose switchStatus is false or null gives "0", and no
        // config gives "1".
        return switchValue ?: if (exposedConfigs.let { it != null && it.switchStatus != true }) "0" else "1"
    }

    /**
     * Always false off Lite OS. With no config entry, it falls back to whether the clamped memory
     * equals 4 GiB.
     */
    fun isExposedEntryAvailable() =
        if (!LiteOsUtil.isLiteOs()) false else switchValue != null || (exposedConfigs?.let { it.switchEntrance ?: false }
            ?: (LiteOsUtil.getClampedMemory() == 4294967296L)) // 4G = 4294967296

    fun isEntryShown(): Boolean {
        if (switchValue != null) {
            return switchValue == "1"
        }

        return exposedConfigs?.let {
            // With a config present, Lite OS needs both the entrance and the status switched on
            if (LiteOsUtil.isLiteOs()) it.switchEntrance == true && it.switchStatus == true else true
        } ?: (AppConfigManager.getConfigCenter().isFirstInstall() || !LiteOsUtil.isLiteOs())
    }

    /**
     * Unlike isEntryShown, this ignores Lite OS and switchEntrance, and with no config it returns
     * true.
     */
    fun isEntryShownLocally(): Boolean {
        return switchValue?.let {
            it == "1"
        } ?: (exposedConfigs?.let { it.switchStatus == true } ?: true)
    }

    fun updateExposedConfigs(config: YoyoConfigJson?) {
        exposedConfigs = config?.configList?.filter { it.memory == LiteOsUtil.getMemoryGbString() }?.firstOrNull()
    }

    fun setSwitchValue(value: Boolean) {
        switchValue = if (value) "1" else "0"
        // Persisting here lets init in any process read the same choice later.
        MMKV.mmkvWithID("HIBOARD_COMMON_PROP", MMKV.MULTI_PROCESS_MODE)
            .putString("yoyo_suggestion_switch_entry_show", switchValue)
    }

    fun isEnabled(): Boolean {
        return enabledLazy.value
    }
}
