package com.hihonor.intelligent.feature.grs

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

class GrsInitializer : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(
        name = "GrsModule",
        allowSilentOverride = false,
        init = GrsModuleConfigurer
    )

    /**
     * Declares AppShellInitializer as a prerequisite of this provider.
     */
    override fun dependencies(): List<Class<out DIModuleProvider>> = listOf(
        AppShellInitializer::class.java
    )

    /**
     * No setup is needed around DI; this module only imports GrsModules.
     */
    override fun afterDI(context: Context) {

    }

    override fun beforeDI(context: Context) {

    }
}
