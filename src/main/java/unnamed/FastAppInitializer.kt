/*
 * Wires the FastApp feature into the module lifecycle, registering or withdrawing its card,
 * observers, push handlers and call handlers depending on the "show_icon_service_card" config. On
 * module creation it first subscribes to config changes, then reads the current switch and
 * registers FastApp only when the switch is false. isShow records whether FastApp is registered;
 * the startup path and the config observer share it, and the observer flips it as the switch
 * changes. A lazily built crash listener is added on registration and removed on unregistration,
 * so both calls use the same instance.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Observer
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.fastapp.CommonFastAppContentProvider
import com.hihonor.intelligent.contract.fastapp.FastAppContentProvider
import com.hihonor.intelligent.feature.fastapp.presentation.push.DispatcherFastAppMessage
import com.hihonor.servicecore.utils.Logger
import org.kodein.di.DI

@TypeHint(type = 1)
class FastAppInitializer : ModuleLifecycle {
    /**
     * When a crash is reported at normal level, the listener clears the local cache of the DI
     * module's FastApp manager; other levels are only logged.
     */
    private val crashListenerLazy = lazy {
        object : ErrorListener {
            override fun onError(
                event: Throwable,
                level: CrashLevel
            ) {
                Logger.d(TAG, "afterDI dispatchCrashEvent event:$event level:$level")
                if (level == CrashLevel.CRASH_LEVEL_NORMAL) {
                    FastAppDiModule.fastAppManager.clearLocalCache()
                }
            }
        }
    }

    private val crashListener: ErrorListener by crashListenerLazy

    private val fastAppManagerLazy = lazy {
        FastAppDataSource()
    }

    val fastAppManager: FastAppDataSource by fastAppManagerLazy

    /**
     * Built once during construction, so createHandler returns the same module on every call.
     */
    private val moduleInfo = createModuleInfo()

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun moduleName(): String {
        return "FastApp"
    }

    override fun createHandler(): DI.Module {
        return moduleInfo
    }

    override fun onModuleCreate(context: Context) {
        observeConfigChange()

        val show = loadIconServiceSwitch()
        if (!show) return

        registerFastApp()
    }

    private fun observeConfigChange() {
        val observer = Observer<Any> {
            Logger.d(TAG, "ConfigChangeObserver -> it: %s", it)
            // Any value whose string form is not "false" counts as showing the icon service card.
            val showIconServiceCard = it.toString() != "false"
            Logger.i(
                TAG,
                "ConfigChangeObserver -> isShow: %s, showIconServiceCard: %s",
                isShow,
                showIconServiceCard
            )
            // If FastApp is registered and the card is now shown, FastApp is withdrawn; if it is
            // not registered and the card is hidden, it is registered and the card context
            // invalidated. Other combinations leave state unchanged.
            if (isShow && showIconServiceCard) {
                unregisterFastApp()
                isShow = false
                Logger.d(TAG, "ConfigChangeObserver -> unregisterClient")
            } else if (!isShow && !showIconServiceCard) {
                isShow = true
                registerFastApp()
                FastAppDiModule.context?.invalidate()
                Logger.d(TAG, "ConfigChangeObserver -> change to old fastApp")
            }
        }
        // 监听配置变更
        AppConfigManager.observe("show_icon_service_card", observer)
    }

    private fun registerFastApp() {
        FastAppDiModule.context?.updateCard("FastApp", fastAppManager)
        fastAppManager.fastAppAdapter.registerFastAPPObserver()
        FastAppDiModule.pushMessageManager.registerHandler("honorboardFastServiceBigPic", DispatcherFastAppMessage())
        FastAppDiModule.pushMessageManager.registerHandler(
            "honorboardFastServiceRightSmallPic", DispatcherFastAppMessage()
        )
        FastAppDiModule.pushMessageManager.registerHandler(
            "honorboardFastServicePureText", DispatcherFastAppMessage()
        )
        AppLaunchCrashHandler.registerCrashRecoverListener(crashListener)
        FastAppContentProvider.setCallHandler(FastAppCallHandlerFactory().create())
        CommonFastAppContentProvider.setCallHandler(FastInvoker().create())
    }

    /**
     * True while FastApp is registered, which corresponds to the icon service card being switched
     * off.
     */
    private var isShow = false
    private fun loadIconServiceSwitch(): Boolean {
        val showIconServiceCard: Boolean =
            AppConfigManager.get("show_icon_service_card", true) ?: true
        Logger.d(TAG, "showIconServiceCard -> %s", showIconServiceCard)
        if (showIconServiceCard) {
            isShow = false
        } else {
            isShow = true
        }
        return isShow
    }

    private fun unregisterFastApp() {
        AppLaunchCrashHandler.unregisterCrashRecoverListener(crashListener)
        fastAppManager.fastAppAdapter.unregisterFastAPPObserver()
    }

    private fun createModuleInfo(): DI.Module = DI.Module(
        name = "FastAppModule",
        init = {
            import(FastAppDataModuleHolder.fastAppDataModule)
            import(FastAppDomain.domainModule)
            import(FastAppModule.module)
        }
    )

    companion object {
        private const val TAG = "FastAppInitializer"
    }
}
