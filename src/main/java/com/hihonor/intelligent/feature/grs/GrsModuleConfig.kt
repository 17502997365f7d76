/*
 * Builder function for this feature's DI module, importing the bindings from GrsModules.grsModule
 * when invoked.
 */
package com.hihonor.intelligent.feature.grs

import org.kodein.di.DI

internal class GrsModuleConfig : (DI.Builder) -> Unit {
    companion object {
        val CONFIG = GrsModuleConfig()
    }

    override fun invoke(builder: DI.Builder) {
        builder.apply {
            import(GrsModules.grsModule)
        }
    }
}
