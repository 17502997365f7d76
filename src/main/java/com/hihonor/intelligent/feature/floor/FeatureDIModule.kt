/*
 * Exposes the Floor DI module, named FloorModule, whose bindings come from FloorModuleConfigurer.
 */
package com.hihonor.intelligent.feature.floor

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

/**
 * 提供 Floor 模块的依赖注入模块
 */
object FeatureDIModule : DIModuleProvider {
    override val diModule = DI.Module("FloorModule", init = FloorModuleConfigurer)
}
