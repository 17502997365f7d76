/*
 * Wires the icon service card into the app according to the show_icon_service_card config. On
 * creation it registers the card factory and starts watching the config. It registers the card,
 * state monitor, push handlers and content provider handlers only when the switch is on. isShowing
 * holds the last known switch state, so the config observer acts only on off-to-on and on-to-off
 * changes.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.contract.fastapp.CommonFastAppContentProvider
import com.hihonor.intelligent.contract.fastapp.FastAppContentProvider
import com.hihonor.intelligent.feature.iconservicecard.presentation.adapter.IconServiceCardAdapter
import com.hihonor.intelligent.feature.iconservicecard.push.DispatcherIconServiceCardMessage
import com.hihonor.servicecore.utils.Logger

/**
 * application模块
 *
 */
@TypeHint(type = 1)
class IconServiceCardInitializer : ModuleLifecycle {
    /**
     * icon卡片中消息处理器
     */
    private val dispatcher by lazy {
        DispatcherIconServiceCardMessage()
    }

    /**
     * 主卡片展示DATA
     */
    private val cardService by lazy {
        IconServiceCardFloorClient()
    }

    /** The floor client's adapter, the icon service card's own. */
    private val cardAdapter: IconServiceCardAdapter
        get() = cardService.getAdapter() as IconServiceCardAdapter
    
    /**
     * 缓存开关配置的状态
     */
    private var isShowing: Boolean = false

    /**
     * 本模块不提供对外接口
     */
    val moduleApi: Nothing? = null

    override fun moduleName(): String = "FastApp"

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun onModuleCreate(context: Context) {
        CardFactoryRegistry2.registerFactory("1-999", IconServiceCardFactory::class.java)
        // The observer is set up before the switch check, so a module that starts switched off can
        // still be turned on later.
        observeShowConfig()
        if (!loadShowSwitch()) {
            return
        }
        registerFastApp()
    }

    private fun registerFastApp() {
        ServiceLocator.coreDelegate?.updateCard("FastApp", cardService)
        AppStateMonitor.getInstance().start()
        AppStateMonitor.getInstance().getDistinctState()
            .observe(ServiceLocator.serviceLifecycle, cardAdapter.createDistinctStateObserver())
        ServiceLocator.pushManager.registerHandler(
            "honorboardFastServiceBigPic", dispatcher
        )
        ServiceLocator.pushManager.registerHandler(
            "honorboardFastServiceRightSmallPic", dispatcher
        )
        ServiceLocator.pushManager.registerHandler(
            "honorboardFastServicePureText", dispatcher
        )
        // 注册跨进程通信
        FastAppContentProvider.setCallHandler(FastAppProvider().getCallHandler())
        val invoker = CommonIconServiceContentProviderHandle().invoker
        // A null method name reaches the invoker as an empty string.
        CommonFastAppContentProvider.setCallHandler { pkg, method, arg, extras -> invoker(pkg, method.orEmpty(), arg, extras) }
    }

    /**
     * 监听快应用开关配置的变化
     */
    private fun observeShowConfig() {
        val identity = "show_icon_service_card"
        AppConfigManager.instance.observe<Any>(identity) {
            Logger.i(
                "IconServiceCardInitializer",
                "ConfigChangeObserver -> isShow: %s, showIconServiceCard: %s",
                isShowing,
                it.toString() != "false"
            )
            val currentState = isShowing
            // Any value whose text is not exactly "false" counts as on.
            val newState = it.toString() != "false"
            if (currentState && !newState) {
                // Turning off clears the adapter's card data and stops the state monitor.
                unregisterIconService()
                isShowing = false
                Logger.d("IconServiceCardInitializer", "ConfigChangeObserver -> unregisterClient iconService ")
            } else if (!currentState && newState){
                // Turning on reruns the full registration, seeds default and expose data, then
                // calls invalidate on the core delegate.
                isShowing = true
                registerFastApp()
                cardAdapter.addIconServiceCardDefaultData()
                cardAdapter.addIconServiceCardExposeData()
                ServiceLocator.coreDelegate?.invalidate()
                Logger.d("IconServiceCardInitializer", "ConfigChangeObserver -> change to new iconService")
            }
        }
    }

    private fun loadShowSwitch(): Boolean {
        // A missing config defaults to true, so the card shows unless it is explicitly switched
        // off.
        val configValue = AppConfigManager.instance.get("show_icon_service_card", true) ?: true
        Logger.d(
            "IconServiceCardInitializer", "showIconServiceCard -> %s", configValue
        )
        // Recording the state here stops a later true from the observer from registering a second
        // time.
        isShowing = configValue
        return configValue
    }

    private fun unregisterIconService() {
        cardAdapter.clearIconServiceCardData()
        AppStateMonitor.getInstance().stop()
    }

}
