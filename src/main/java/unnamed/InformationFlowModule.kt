/*
 * Declares the information-flow module, whose DI module imports InformationFlowModule2.module and
 * which depends on "App". On creation it first registers a crash listener that only logs. It then
 * reads the saved client config and the remote infoFlow config and passes SwitchFacade a gate. The
 * gate's isOpen starts from the remote second-page switch, or from the stored preference when the
 * saved config is null. After that it follows live infoFlow updates.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.InfoFlowJson
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import org.kodein.di.DI

/**
 * 信息流
 */
@TypeHint(type = 1)
class InformationFlowModule : ModuleLifecycle {

    private val moduleInfo = DI.Module("InformationFlowModule") {
        import(InformationFlowModule2.module)
    }

    override fun moduleName(): String = "InformationFlow"
    override fun createHandler() = moduleInfo
    override fun dependencies(): List<String> = listOf("App")

    override fun onModuleCreate(context: Context) {
        AppLaunchCrashHandler.registerCrashRecoverListener(
            object : ErrorListener {
                override fun onError(event: Throwable, level: CrashLevel) {
                    Logger.d("InformationFlowInitializer", "afterDI dispatchCrashEvent event:$event level:$level")
                }
            }
        )
        // Runs after the crash listener is registered, so crashes during config loading reach that
        // listener.
        loadInfoFlowConfig(context)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    private fun loadInfoFlowConfig(context: Context) {
        val configValues = SPUtils.getAll(context, "APP_CLIENT_CONFIG_FILE")
        val infoFlowJson = AppConfigManager.getConfig<InfoFlowJson>("infoFlow")
        applyConfig(context = context, configValues = configValues, infoFlowJson = infoFlowJson)
    }

    private fun readSecondSwitch(context: Context): Boolean? {
        val secondSwitch =
            SPUtils.getString(context, "config", "infoFlow_second", null)
        // Gives null when the key is absent, true only for exactly "on", and false for any other
        // stored text.
        return secondSwitch?.let { "on" == it }
    }

    private fun applyConfig(
        context: Context,
        configValues: Map<String, *>?,
        infoFlowJson: InfoFlowJson?
    ) {
        SwitchFacade.updateSecondPageSwitch(
            InfoFlowSwitchObserver(context, configValues, infoFlowJson, this)
        )
    }

    private class InfoFlowSwitchObserver(
        context: Context,
        configValues: Map<String, *>?,
        infoFlowJson: InfoFlowJson?,
        module: InformationFlowModule
    ) : Gate {

        private var secondSwitchOn: Boolean
        private val enabled: Boolean

        init {
            // A missing switch counts as on: a null json or a null secondPageSwitch gives true,
            // "on" gives true, and "off" gives false.
            enabled = infoFlowJson?.secondPageSwitch == null ||
                infoFlowJson.secondPageSwitch == "on"
            secondSwitchOn = enabled
            // The stored "infoFlow_second" preference is consulted only when no saved client
            // config was returned. If the preference is also absent, the remote value stays.
            if (configValues == null) {
                secondSwitchOn = module.readSecondSwitch(context) ?: enabled
            }
            // From here on, every infoFlow update recomputes the switch with the same rule, so a
            // later "off" closes the gate without recreating it.
            AppConfigManager.observe<InfoFlowJson>("infoFlow", Observer {
                onInfoFlowChanged(it)
            })
        }

        private fun onInfoFlowChanged(infoFlowJson: InfoFlowJson) {
            val lastSwitch = secondSwitchOn
            Logger.i(
                "InformationFlowInitializer",
                "AppConfigManager observe infoFlow switch=$infoFlowJson, last secondSwitch=$lastSwitch"
            )
            val newSwitch = infoFlowJson.secondPageSwitch == null ||
                infoFlowJson.secondPageSwitch == "on"

            if (secondSwitchOn != newSwitch) {
                secondSwitchOn = newSwitch
            }
        }

        /**
         * Reads the current field on each access, so callers always see the latest observed value.
         */
        override val isOpen: Boolean
            get() = secondSwitchOn
    }

    companion object
}
