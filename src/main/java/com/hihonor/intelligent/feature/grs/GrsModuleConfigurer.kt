package com.hihonor.intelligent.feature.grs

import org.kodein.di.DI

/**
 * Used as the DI.Module block. Every binding comes from GrsModules.grsModule.
 */
internal object GrsModuleConfigurer : (DI.Builder) -> Unit {

    override fun invoke(module: DI.Builder) {
        module.import(GrsModules.grsModule)
    }

}
