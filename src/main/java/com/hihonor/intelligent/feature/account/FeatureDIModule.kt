/*
 * Holds the account DI module; allowSilentOverride lets its bindings replace existing ones without
 * an error.
 */
package com.hihonor.intelligent.feature.account

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {
    override val diModule: DI.Module = DI.Module(name = "AccountModule", allowSilentOverride = true, init = FeatureDIModuleBinder)
}
