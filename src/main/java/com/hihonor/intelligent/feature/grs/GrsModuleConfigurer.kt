package com.hihonor.intelligent.feature.grs

import unnamed.DI
import unnamed.GrsModules

/**
 * Used as the DI.Module block. Every binding comes from GrsModules.module.
 */
internal object GrsModuleConfigurer : (DI.Builder) -> Unit {

    override fun invoke(module: DI.Builder) {
        module.importModule(GrsModules.module)
    }

}
