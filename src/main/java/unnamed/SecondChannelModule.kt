/*
 * Module lifecycle entry named "SecondChannel" that reads its DI container from the application.
 * It starts SecChannelTrackManager config observation when the module is created. The other
 * overrides pass straight through to the interface defaults.
 */
package unnamed

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import android.content.Context

internal class SecondChannelModule : ModuleLifecycle, DIAware {
    /**
     * The cast throws ClassCastException if the application is not DIAware, and lazy delays that
     * until di is first read.
     */
    private val diLazy = lazy { (AppContext2.application as DIAware).di }

    override val di: DI
        get() = diLazy.value

    override val diTrigger: DITrigger?
        get() = super.diTrigger
    override val diContext: DIContext<*>
        get() = super.diContext

    override fun createHandler(): DI.Module? {
        return super.createHandler()
    }

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
        // Config observation starts only after the base onModuleCreate has run.
        SecChannelTrackManager.observeConfig()
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun dependencies(): List<String> {
        return super.dependencies()
    }

    override fun moduleName(): String {
        return "SecondChannel"
    }

    companion object Companion
}
