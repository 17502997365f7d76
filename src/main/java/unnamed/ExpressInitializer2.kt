/*
 * Registers the Express module for the ":express" process as a ModuleLifecycle. It declares
 * dependencies on the App, Tracker and Push modules and supplies an empty DI module named
 * ExpressModule. On creation it initializes the Express SDK through ExpressServiceLocator, then
 * binds the PowerKitManager service only if PermissionChecker grants bind permission.
 * onModuleDestroy sets HiboardExpressApi's global context from the given context.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.express.api.HiboardExpressApi
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ProcessUtils
import org.kodein.di.DI

/**
 * Express 模块的初始化器。
 * 负责执行快递相关的初始化操作。
 */
@ProcessRegistration(process = [":express"])
class ExpressInitializer2 : ModuleLifecycle {
    /**
     * 模块依赖列表：依赖 App、Tracker 和 Push 模块。
     */
    override fun dependencies(): List<String> {
        return listOf("App","Tracker", "Push")
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private val moduleInfo: DI.Module = DI.Module(
        name = "ExpressModule",
        init = { }
    )

    /**
     * 返回模块的处理器。
     */
    override fun createHandler(): DI.Module = moduleInfo
    /**
     * 在依赖注入完成后调用，初始化 Express SDK 并按需绑定服务。
     */
    override fun onModuleCreate(context: Context) {
        Logger.d("ExpressInitializer", "ExpressInitializer afterDI :${ProcessUtils.getCurrentProcessName(context)}")
        val expressRouter = ExpressServiceLocator.expressManager
        expressRouter.initExpressSdk()
        if(PermissionChecker.instance.hasBindPermission()){
            // expressService is read once, when this initializer is constructed, so every call
            // here reuses that same PowerKitManager instance.
            expressService.bindService(context)
        }
    }

    /**
     * 在依赖注入之前调用，初始化 Express 全局上下文。
     */
    @RequiresApi(Build.VERSION_CODES.P)
    override fun onModuleDestroy(context: Context) {
        Logger.d("ExpressInitializer", "ExpressInitializer beforeDI:${ProcessUtils.getCurrentProcessName(context)}")
        HiboardExpressApi.initGlobalContext(context)
    }

    override fun moduleName() = "Express"

    private val expressService: PowerKitManager = PowerKitManager.getInstance()

}
