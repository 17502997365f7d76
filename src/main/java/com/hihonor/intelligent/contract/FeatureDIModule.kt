/*
 * Defines the named contract DI module, which imports the person module so that anything using it
 * also gets those bindings.
 */
package com.hihonor.intelligent.contract

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.person.PersonModule
import org.kodein.di.DI

/**
 * 子容器相关isolate控制
 *
 */
object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module("ContractModule") {
        import(PersonModule.module)
    }
}
