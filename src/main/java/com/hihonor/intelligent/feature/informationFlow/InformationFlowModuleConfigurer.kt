/*
 * Fills the InformationFlowModule builder by importing every binding from
 * InformationFlowModules.module.
 */
package com.hihonor.intelligent.feature.informationFlow

import org.kodein.di.DI
import unnamed.InformationFlowModules

internal object InformationFlowModuleConfigurer : (DI.Builder) -> Unit {

    override fun invoke(module: DI.Builder) {
        module.importModule(InformationFlowModules.module)
    }

}
