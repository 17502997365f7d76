/*
 * Plugs the app-widget feature into the provider-based startup. It contributes no DI module and
 * leaves beforeDI empty. Its only work is in afterDI, where it registers HiAppWidgetViewFactory
 * with CardFactoryRegistry under key "20", and it names AppShellInitializer as its dependency.
 */
package com.hihonor.intelligent.feature.appwidget

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.appwidget.factory.HiAppWidgetViewFactory

import unnamed.CardFactoryRegistry
import org.kodein.di.DI

class HiAppWidgetInitializer : DIModuleProvider {

    override val diModule: DI.Module? = null

    override fun beforeDI(context: Context) {
    }

    override fun afterDI(context: Context) {
        CardFactoryRegistry.register("20", HiAppWidgetViewFactory::class.java)
    }

    override fun dependencies(): List<Class<out DIModuleProvider>> {
        return listOf(
            AppShellInitializer::class.java,
        )
    }
}
