/*
 * Builder function for the information-flow DI module; invoking it imports the bindings from
 * InformationFlowModules.informationFlowModule.
 */
package com.hihonor.intelligent.feature.informationFlow

import org.kodein.di.DI

internal class InformationFlowModuleConfig : (DI.Builder) -> Unit {
    companion object {
        val CONFIG = InformationFlowModuleConfig()
    }

    override fun invoke(builder: DI.Builder) {
        builder.apply {
            import(InformationFlowModules.informationFlowModule)
        }
    }
}
