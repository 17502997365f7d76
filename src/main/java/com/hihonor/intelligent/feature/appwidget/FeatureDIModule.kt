/*
 * Wraps AppWidgetModules.module in a DI module named HiAppWidgetModule, added with importModule
 * rather than Kodein's import.
 */
package com.hihonor.intelligent.feature.appwidget

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.AppWidgetModules
import org.kodein.di.DI
import unnamed.importModule

object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module(
        name = "HiAppWidgetModule",
        init = {
            importModule(AppWidgetModules.module)
        }
    )
}
