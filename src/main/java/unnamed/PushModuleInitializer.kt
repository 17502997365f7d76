/*
 * Wires the push feature into the module lifecycle. It depends on the App module and supplies a DI
 * module that imports the push presentation bindings. On creation it refreshes the push token,
 * subscribes to account events and registers the config message handler. Each call through
 * PushMessageManagerHolder is skipped while its manager is null.
 */
package unnamed

import android.content.Context

import com.hihonor.intelligent.feature.push.presentation.message.DispatcherConfigMessage
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import org.kodein.di.DI

class PushModuleInitializer : ModuleLifecycle {

    companion object {
        internal const val accountEvent = "ACCOUNT_EVENT"

        /**
         * The token is refreshed only on login or logout; any other event string is logged and
         * ignored.
         */
        internal fun onAccountEvent(event: String) {
            Logger.d("PushInitializer", "PUSH account event: $event")
            when (event) {
                "ACCOUNT_LOGIN_IN", "ACCOUNT_LOGIN_OUT" -> {
                    PushMessageManagerHolder.instance.pushMessageManager?.refreshToken("")
                }
            }
        }
    }

    override fun dependencies(): List<String> = listOf("App")

    override fun moduleName(): String = "Push"

    override fun createHandler(): DI.Module = moduleInfo

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
        // The cold-start refresh runs only in the main process, while the subscription and handler
        // registration below run in every process that creates this module.
        if (ProcessUtils.isMainProcess(AppContext.getGlobalContext())) {
            Logger.d("PushInitializer", "cold start")
            PushMessageManagerHolder.instance.pushMessageManager?.refreshToken("")
        }

        // observeForever binds to no lifecycle owner, so account events keep arriving after
        // onModuleDestroy.
        LiveEventBus.get(accountEvent, String::class.java).observeForever(::onAccountEvent)

        //register push message handler
        PushMessageManagerHolder.instance.pushMessageManager?.apply {
            registerHandler("configPush", DispatcherConfigMessage())
        }
    }

    private val moduleInfo = DI.Module("PushModule") {
        import(pushPresentationModule)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }
}
