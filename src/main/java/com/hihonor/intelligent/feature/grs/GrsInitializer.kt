/*
 * Registers the GrsModule dependency container, built by GrsModuleConfigurer with silent overrides
 * disallowed, to be set up after AppShellInitializer; its before and after hooks do nothing.
 */
package com.hihonor.intelligent.feature.grs

import android.content.Context
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.AppShellInitializer

class GrsInitializer : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(
        name = "GrsModule",
        allowSilentOverride = false,
        init = GrsModuleConfigurer
    )

    override fun dependencies(): List<Class<*>> = listOf(
        AppShellInitializer::class.java
    )

    override fun afterDI(context: Context) {

    }

    override fun beforeDI(context: Context) {

    }
}
