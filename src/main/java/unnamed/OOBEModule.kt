/*
 * Declares the OOBE module for the :OOBE process. Its DI module comes from OOBEModuleConfigurer,
 * which binds nothing; it has no dependencies, and its create and destroy hooks only call the
 * defaults.
 */
package unnamed

import org.kodein.di.DI

import android.content.Context

/**
 * OOBE 模块
 * 在 :OOBE 进程中加载
 */
@ProcessRegistration(
    process = [":OOBE"]
)
class OOBEModule : ModuleLifecycle {
    private val moduleConfig = DI.Module(
        "OOBEModule",
        init = OOBEModuleConfigurer
    )

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun createHandler(): DI.Module {
        return moduleConfig
    }

    override fun dependencies(): List<String> {
        return emptyList()
    }

    override fun moduleName(): String {
        return "OOBE"
    }
}
