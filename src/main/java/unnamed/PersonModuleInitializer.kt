/*
 * Registers the Person module with the DI graph and, when the module is created, pushes its card
 * config and sets up the red-dot manager. The module imports two other modules with override
 * allowed and declares a dependency on App. onModuleCreate first updates the Person card with a
 * shared, lazily created PersonFloorClient. When DeviceConfig.isApiBelow33() is false, it then
 * initialises the red-dot manager and derives two intervals for the SC_HIBOARD_FAST_SERVICE space
 * from preset config. Each interval falls back to 7200 or 14400 when its value is missing, and
 * both take these defaults when an exception is caught.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.PresetConfigMetaJson
import com.hihonor.intelligent.appconfig.data.network.model.PresetSpaceInfoListJson
import com.hihonor.servicecore.reddot.bean.PresetSpaceInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import org.kodein.di.DI

@TypeHint(type = 1)
class PersonModuleInitializer: ModuleLifecycle {
    private val moduleInfo: DI.Module

    init {
        // Built once per initializer, so createHandler returns the same module instance on every
        // call.
        moduleInfo = DI.Module("PersonModule") {
            import(
                personPresentationModule, allowOverride = true
            )
            import(PersonSettings.flag, allowOverride = true)
        }
    }

    companion object {
        /**
         * Shared by all initializer instances and created on the first getAppConfig call.
         */
        private val appConfigLazy = lazy {
            PersonFloorClient()
        }
        fun getAppConfig(): PersonFloorClient = appConfigLazy.value
    }

    override fun moduleName(): String {
        return "Person"
    }

    override fun dependencies(): List<String> {
        val list = listOf("App")
        return list
    }

    override fun createHandler(): DI.Module {
        return moduleInfo
    }
    /**
     * The card update sits outside the try, so its exceptions propagate. Any Exception inside the
     * try is caught, and the catch branches still hand default intervals to the red-dot manager.
     */
    override fun onModuleCreate(context: Context) {
        ModeReporter.instance.getCardUpdater()
            ?.updateCard("Person", getAppConfig())
        try {
            if (!DeviceConfig.isApiBelow33()) {
                Logger.d(
                    "PersonInitializer",
                    "RED_DOT init redDot SDK-1"
                )
                val instance = RedDotManager2.instance
                val retrofit = RetrofitClientManager.retrofit
                // The manager is initialised before the preset space is set further down.
                instance.init(context, retrofit, EventTrackerImpl())
                // 查找包含'presetSpaceInfos'字段的对应预设的配置
                val presetSpaceInfoList = AppConfigManager.instance.getConfig<List<PresetSpaceInfoListJson>>(
                    "presetSpaceInfos")
                Logger.d(
                    "PersonInitializer",
                    "RED_DOT init presetSpaceInfoLis:$presetSpaceInfoList"
                )
                // 过滤筛选red_dot需要消费的SC_HIBOARD_FAST_SERVICE对应的预设配置
                val fastServiceSpaceInfo =
                    presetSpaceInfoList?.firstOrNull { presetSpaceInfo ->
                        presetSpaceInfo.presetSpaceCode == "SC_HIBOARD_FAST_SERVICE"
                    }
                Logger.d(
                    "PersonInitializer",
                    "RED_DOT init presetSpaceInfo1:$fastServiceSpaceInfo"
                )
                //从上述对应配置中找到对应key字段的对应配置
                val fetchIntervalKey = "activity_fetch_interval"
                val exposureIntervalKey = "reddot_exposure_interval"
                // Looks up the fetch-interval entry of the fast-service space; a missing list,
                // space or entry leaves this null.
                val exposureGap = fastServiceSpaceInfo?.configs?.firstOrNull { config ->
                    config.configType == fetchIntervalKey
                }
                // A null meta becomes an empty string. The parsed value is converted with toLong,
                // and a NumberFormatException there sends control to the catch that applies both
                // defaults.
                val presetConfigExposureGap =
                    MoshiUtils.fromJson(exposureGap?.configMeta.orEmpty(), PresetConfigMetaJson::class.java)
                // A parsed value of 3600 yields 3600, while a missing entry or value yields 7200.
                val exposureGapFinal =
                    presetConfigExposureGap?.value?.toLong() ?: 7200L

                val exposureShow = fastServiceSpaceInfo?.configs?.firstOrNull { config ->
                    config.configType == exposureIntervalKey
                }
                val presetConfigExposureShow = MoshiUtils.fromJson(exposureShow?.configMeta.orEmpty(), PresetConfigMetaJson::class.java)
                // The exposure interval is resolved independently with 14400 as fallback, so one
                // interval can come from config while the other uses its default.
                val exposureShowFinal =
                    presetConfigExposureShow?.value?.toLong() ?: 14400L
                Logger.d(
                    "PersonInitializer",
                    "RED_DOT init ForReqeust:${presetSpaceInfoList}, exposureGap:$exposureGapFinal,exposureShow $exposureShowFinal"
                )
                // floatingOperationEscape is 0 here and in both fallbacks.
                val spaceInfo =
                    PresetSpaceInfo(
                        activityFetchInterval = exposureGapFinal,
                        redDotExposureInterval = exposureShowFinal,
                        floatingOperationEscape = 0L)

                Logger.d(
                    "PersonInitializer",
                    "RED_DOT init input spaceInfo to SDK-2"
                )
                RedDotManager2.instance.setPresetSpace(
                    "SC_HIBOARD_FAST_SERVICE",
                    spaceInfo
                )
            }
        } catch (e: NumberFormatException) {
            // Both catch branches set the same defaults, so any caught failure leaves the space
            // with 7200 and 14400.
            Logger.e(
                "PersonInitializer",
                "init failed CATCH NumberFormatException,input spaceInfo to SDK-2"
            )
            val spaceInfo =
                PresetSpaceInfo(
                    activityFetchInterval = 7200L,
                    redDotExposureInterval = 14400L,
                    floatingOperationEscape = 0L)
            RedDotManager2.instance.setPresetSpace(
                "SC_HIBOARD_FAST_SERVICE",
                spaceInfo
            )
        } catch (e: Exception) {
            Logger.e(
                "PersonInitializer",
                "init failed CATCH Exception,input spaceInfo to SDK-2"
            )
            val spaceInfo =
                PresetSpaceInfo(
                    activityFetchInterval = 7200L,
                    redDotExposureInterval = 14400L,
                    floatingOperationEscape = 0L)
            RedDotManager2.instance.setPresetSpace(
                "SC_HIBOARD_FAST_SERVICE",
                spaceInfo
            )
        }


    }
}
