/*
 * Provides the welcome feature to DI: it lists AppShellInitializer as its only dependency, does
 * nothing before or after DI, and exposes a module named WelcomeModule that ModuleConfigurator
 * fills.
 */
package com.hihonor.intelligent.feature.welcome

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import unnamed.ky

class WelcomeInitializer : DIModuleProvider {

    override fun dependencies(): List<Class<out DIModuleProvider>> =
        listOf(AppShellInitializer::class.java)
    override fun beforeDI(context: Context) {
    }

    override fun afterDI(context: Context) {
    }

    override val diModule: ky.f =
        ky.f("WelcomeModule", configMethod = ModuleConfigurator)
}
