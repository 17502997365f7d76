/*
 * Wraps DiModuleConfigurer in a DI module named "SecondPageModule" and exposes it through
 * DIModuleProvider.
 */
package com.hihonor.intelligent.feature.secondpage

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

object FeatureDIModule : DIModuleProvider {

    override val diModule: DI.Module =
        DI.Module(
            "SecondPageModule",
            init = DiModuleConfigurer,
        )
}
