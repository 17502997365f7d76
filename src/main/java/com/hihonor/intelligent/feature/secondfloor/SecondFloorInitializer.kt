/*
 * Builds a named Kodein module that pulls in ServiceBindings and RepositoryBindings, and declares
 * AppShellInitializer as the one provider this module depends on; both DI lifecycle hooks do
 * nothing.
 */
package com.hihonor.intelligent.feature.secondfloor

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.RepositoryBindings
import unnamed.ServiceBindings

internal class SecondFloorInitializer : DIModuleProvider {

    override val diModule: DI.Module = DI.Module(name = "SecondFloorModule") {
        import(ServiceBindings)
        import(RepositoryBindings)
    }

    override fun dependencies(): List<Class<out DIModuleProvider>> {
        return listOf(AppShellInitializer::class.java)
    }

    override fun beforeDI(context: Context) = Unit

    override fun afterDI(context: Context) = Unit
}
