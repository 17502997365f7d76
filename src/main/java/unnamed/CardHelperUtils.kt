/*
 * Helpers for permanent cards, kept in one singleton. They read remote config through
 * AppConfigManager, decide which card and service types count as enabled, and settle the
 * collapse-cards switch against a config default. They also derive display limits from preset
 * space config, match device RAM against configured memory intervals, and format card collections
 * for logs. The object holds shared mutable state: the shownCardCount LiveData and several public
 * flags. foldAttrDefault is read from config once, when the object is first initialised.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.config.ConfigMetaJson
import com.hihonor.intelligent.feature.card.domain.model.config.MemoryIntervalConfigJson
import com.hihonor.intelligent.feature.card.domain.model.config.PresetSpaceInfoListJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.TypeToken
import java.util.Locale

@SuppressLint("NumberDetector")
internal object CardHelperUtils {

    /**
     * Both JvmName annotations are needed because the foldAttrValue property already generates JVM
     * accessors named getFoldAttrValue and setFoldAttrValue, which would otherwise clash with
     * these functions.
     */
    @JvmName("foldAttrValueOf")
    fun getFoldAttrValue(): String = foldAttrValue

    @JvmName("foldAttrValueTo")
    fun setFoldAttrValue(value: String) {
        foldAttrValue = value
    }

    private const val TAG = "CardHelperUtils"

    /**
     * Holds -1 until a value is posted.
     */
    val shownCardCount = MutableLiveData(-1)
    var switchEnabled = true
    var foldAttrValue: String = "no"
    /**
     * Fixed for the object's lifetime, so later config changes are not seen. A value of "1" forces
     * collapse on, "0" forces it off, and anything else, including the fallback "-1", keeps the
     * fetched state.
     */
    private val foldAttrDefault: String = readConfig<String>("hiboard_cards_fold_attr_switch", "-1") ?: "-1"
    var interceptEnabled = false
    var collapseEnabled = false

    // Reads a config value; types other than String, Boolean and Int are stored as JSON and parsed with Moshi.
    private inline fun <reified T> readConfig(key: String, default: T?): T? {
        val manager = AppConfigManager.instance
        return try {
            // An empty key returns the default without touching the config store.
            if (key.isEmpty()) {
                default
            } else {
                when (T::class) {
                    // Because of the safe cast, a stored value of another type yields null rather
                    // than throwing.
                    String::class -> manager.getConfigStore().getString(key, default as String?) as? T
                    Boolean::class -> manager.getConfigStore().getConfig<Boolean>(key, default as Boolean?) as? T
                    Int::class -> manager.getConfigStore().getConfig<Int>(key, default as Int?) as? T
                    else -> {
                        val raw = manager.getConfigStore().getString(key, null)
                        // This branch is taken when T is a supertype of String, so the raw text is
                        // returned unparsed.
                        if (raw is T) {
                            raw
                        } else if (raw != null) {
                            try {
                                // The anonymous TypeToken subclass keeps the full generic type,
                                // such as List<PresetSpaceInfoListJson>, so Moshi can build a
                                // matching adapter.
                                val adapter = MoshiUtils.moshiBuild.adapter<T>(object : TypeToken<T>() {}.type)
                                adapter.fromJson(raw)
                            } catch (e: Throwable) {
                                Logger.e("AppConfigManager", e)
                                null
                            }
                        } else {
                            null
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("AppConfigManager", e)
            default
        }
    }

    /**
     * Cards are matched by className alone, so two distinct instances of the same class count as
     * the same card.
     */
    fun containsSameClass(permanent: IPermanent, smartSpacePermanents: List<IPermanent>): Boolean =
        smartSpacePermanents.any { it.className() == permanent.className() }

    fun isCardEnabled(permanent: IPermanent): Boolean {
        return isCardTypeEnabled(permanent.type(), permanent.nativeServiceType())
    }

    fun containsSamePermanentCard(permanent: IPermanent, permanents: List<IPermanent>): Boolean =
        permanents.any { it.className() == permanent.className() }

    /**
     * A null service type is never special.
     */
    fun isSpecialServiceType(serviceType: String?): Boolean =
        serviceType == "6" || serviceType == "1" || serviceType == "8" || serviceType == "9"

    /**
     * Type "2" or "3" is always enabled, while type "1" needs a special service type. For example,
     * ("1", "7") is false and ("1", "6") is true.
     */
    fun isCardTypeEnabled(type: String, serviceType: String?): Boolean {
        if ("1" == type && isSpecialServiceType(serviceType)) return true
        if ("2" == type) return true
        return "3" == type
    }

    /**
     * While the switch has no operate record of "true" (in any case), the config default wins. For
     * example, with a default of "1" and a fetched "off", the state is synced to "on" and "on" is
     * returned. A missing status counts as "on". A null switches map counts as not operated.
     */
    suspend fun getFinalCollapseCardSwitchState(): String {
        val fetchedState = SwitchFacade.fetchSwitchStatus("collapseCardsSwitch") ?: "on"
        val switchesMap = SwitchFacade.getSwitchesLiveData().value
        val isSwitchOperated = switchesMap?.operateRecord("collapseCardsSwitch")
        if (!"true".equals(isSwitchOperated, ignoreCase = true)) {
            if (foldAttrDefault == "1") {
                if (fetchedState != "on") {
                    val state = "on"
                    val context = AppContext.getGlobalContext()
                    SwitchFacade.syncSwitches(context, "collapseCardsSwitch", state, false, true)
                }
                return "on"
            } else if (foldAttrDefault == "0") {
                if (fetchedState != "off") {
                    val state = "off"
                    val context = AppContext.getGlobalContext()
                    SwitchFacade.syncSwitches(context, "collapseCardsSwitch", state, false, true)
                }
                return "off"
            }
        }
        return fetchedState
    }

    suspend fun getRecommendSwitchStatsIsOn(): Boolean {
        val status = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
        // A missing status is treated as on.
        return status == null || "on".equals(status, ignoreCase = true)
    }

    fun getMemoryIntervals(): List<MemoryInterval> {
        val configJson = readConfig<MemoryIntervalConfigJson>("memory_interval_rela_config", null)
        // A missing or unparsable config gives an empty list.
        return configJson?.memoryList?.map { it.toMemoryInterval() }.orEmpty()
    }

    /**
     * Scans only the permanent-service preset space, and the first matching config with an integer
     * maxNum wins. A non-numeric maxNum is logged and the scan goes on. If nothing qualifies, the
     * result is 1.
     */
    private fun getPresetMaxNum(configType: String): Int {
        val presetInfos = readConfig<List<PresetSpaceInfoListJson>>("presetSpaceInfos", null)
        presetInfos?.forEach { presetInfo ->
            if (presetInfo.presetSpaceCode == "SC_HIBOARD_PERMANENT_SERVICE") {
                presetInfo.configs?.forEach { config ->
                    val configMeta = config.configMeta
                    if (config.configType == configType && configMeta != null) {
                        val configMetaJson = MoshiUtils.fromJson(configMeta, ConfigMetaJson::class.java)
                        if (configMetaJson != null) {
                            val maxNum = configMetaJson.maxNum
                            if (!maxNum.isNullOrBlank()) {
                                try {
                                    return maxNum.toInt()
                                } catch (e: Throwable) {
                                    Logger.e(TAG, "permanentSet $configType maxNum : ${e.message}")
                                }
                            }
                        }
                    }
                }
            }
        }
        return 1
    }

    /**
     * Computed on first access and cached after that, so config changes after that point are
     * ignored.
     */
    val showCardLimit by lazy {
        getPresetMaxNum("honorboard_card_set_show")
    }
    val wholeCommercialCardLimit by lazy {
        getPresetMaxNum("honorboard_card_set_whole_commercial_num")
    }

    fun isMemoryServiceCard(permanent: IPermanent): Boolean {
        return "1" == permanent.type() && isSpecialServiceType(permanent.nativeServiceType())
    }

    fun isExchangeCardForMemory(memory: List<String>?): Boolean {
        if (memory == null) {
            Logger.i(TAG, "isExchangeCardForMemory memory is null")
            return false
        }
        val newMemory = memory.map { it.uppercase(Locale.ROOT) }
        // "ALL" is matched in any case, but the final check below uses the original,
        // case-sensitive list.
        if (newMemory.contains("ALL")) {
            Logger.i(TAG, "isExchangeCardForMemory ALL")
            return true
        }
        // Device RAM in whole gigabytes
        val deviceMemoryRam = DeviceConfig.deviceRamBytes / (1024 * 1024 * 1024)
        // Picks the first interval with min < RAM <= max. An unparsable min becomes Long.MAX_VALUE
        // and an unparsable max becomes Long.MIN_VALUE, so such an interval can never match.
        // Example: 8 GB against an interval of min "6", max "8" matches and yields its memory
        // label.
        val correctionDeviceMemory =
            getMemoryIntervals().firstOrNull { interval ->
                deviceMemoryRam > (NumberUtils.toLongSafely(interval.min) ?: Long.MAX_VALUE) &&
                        deviceMemoryRam <= (NumberUtils.toLongSafely(interval.max) ?: Long.MIN_VALUE)
            }?.memory
        Logger.i(
            TAG,
            "isExchangeCardForMemory correctionDeviceMemory $correctionDeviceMemory deviceMemory $deviceMemoryRam" +
                    "memory contains ${memory.contains(correctionDeviceMemory)}"
        )
        // When no interval matched, the label is null, which a list of strings cannot contain, so
        // the result is false.
        return memory.contains(correctionDeviceMemory)
    }

    /**
     * Rejects null cards, empty ids and the literal text "null" in any case.
     */
    fun hasValidCardId(permanent: IPermanent?): Boolean =
        permanent != null && permanent.cardId().isNotEmpty() && !"null".equals(permanent.cardId(), ignoreCase = true)

    fun joinPermanents(cards: List<IPermanent>?): String? =
        cards?.joinToString(",\n") { it.simpleString() }

    /**
     * A single-card list prints one "name/id/extra/weight" entry, a longer list prints a bracketed
     * list, and an empty list prints "value: []".
     */
    fun joinPermanentMap(cards: Map<String, List<IPermanent>>?): String? =
        cards?.entries?.joinToString(",\n") { entry ->
            val valueText = if (entry.value.size == 1) {
                entry.value.firstOrNull()?.let {
                    "value: ${it.cardName()}/${it.cardId()}/${it.extraData}/${it.weight()}"
                }
            } else {
                "value: " + entry.value.map { "${it.cardName()}/${it.cardId()}/${it.extraData}/${it.weight()}" }
            }
            "k: ${entry.key} $valueText"
        }

    fun joinPermanentMapEntries(cards: Map<IPermanent, List<IPermanent>>?): String? =
        cards?.entries?.joinToString(",\n") { entry ->
            val name = entry.key.cardName() ?: ""
            // The name and stack id are joined with no separator, and each null becomes an empty
            // string.
            val stackId = entry.key.getStackId() ?: ""
            val valueText = if (entry.value.size == 1) {
                entry.value.firstOrNull()?.let {
                    "value: ${it.cardName()}/${it.cardId()}/${it.extraData}/${it.weight()}"
                }
            } else {
                "value: " + entry.value.map { "${it.cardName()}/${it.cardId()}/${it.extraData}/${it.weight()}" }
            }
            "k: $name$stackId $valueText"
        }
}
