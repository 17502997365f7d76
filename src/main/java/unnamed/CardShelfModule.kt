/*
 * Declares the CardShelf module and its dependency on the App module. On create it runs the
 * default hook first, then CardShelfModule4.initModule. Its DI module comes from
 * CardShelfModule4.createHandler.
 */
package unnamed

import org.kodein.di.DI
import android.content.Context

internal class CardShelfModule: ModuleLifecycle {
    override fun moduleName(): String {
        return "CardShelf"
    }

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun onModuleCreate(context: Context) {
        super.onModuleCreate(context)

        // 初始化模块
        CardShelfModule4.initModule()
    }

    override fun createHandler(): DI.Module {
        return CardShelfModule4.createHandler()
    }

    override fun onModuleDestroy(context: Context) {
        super.onModuleDestroy(context)
    }

}
