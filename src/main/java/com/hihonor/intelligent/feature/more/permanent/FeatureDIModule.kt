/*
 * Exposes a Kodein DI module named MorePermanentModule whose only content is the imported
 * morePermanentBindings.
 */
package com.hihonor.intelligent.feature.more.permanent

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import unnamed.morePermanentBindings

object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module(name = "MorePermanentModule") { import(morePermanentBindings) }
}
