/*
 * Module named WIDGET_FACTORY, declared as depending on App, that registers HiAppWidgetViewFactory
 * under factory key "20" when created.
 */
package unnamed

import android.content.Context
import com.hihonor.intelligent.feature.appwidget.factory.HiAppWidgetViewFactory

@TypeHint(type = 1)
class WidgetFactoryModule : ModuleLifecycle {
    override fun moduleName(): String = "WIDGET_FACTORY"
    override fun dependencies(): List<String> = listOf("App")
    override fun onModuleCreate(context: Context) {
        CardFactoryRegistry2.registerFactory("20", HiAppWidgetViewFactory::class.java)
    }
}
