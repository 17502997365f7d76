/*
 * Declares the Kodein DI module named AppModule, which binds nothing.
 */
package com.hihonor.intelligent.app

import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI

/**
 * DI声明
 */
object FeatureDIModule : DIModuleProvider {
  override val diModule = DI.Module("AppModule") {
  }
}
