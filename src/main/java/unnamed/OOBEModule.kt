package unnamed

import android.content.Context

/**
 * OOBE 模块
 * 在 :OOBE 进程中加载
 */
@ModuleProcess(
    process = ":OOBE"
)
/**
 * Declared for the :OOBE process; has no dependencies and its configurer registers nothing.
 */
class OOBEModule : ModuleLifecycle {
    private val moduleConfig = ModuleInfo(
        "OOBEModule",
        moduleBuilder = OOBEModuleConfigurer
    )

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

    override fun createHandler(): ModuleInfo {
        return moduleConfig
    }

    override fun dependencies(): List<String> {
        return emptyList()
    }

    override fun moduleName(): String {
        return "OOBE"
    }
}
