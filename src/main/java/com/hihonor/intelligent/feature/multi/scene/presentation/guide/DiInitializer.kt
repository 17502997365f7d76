/*
 * Returns the application context's di container, cast to DIAwareEx, for use as a lazy
 * initializer.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import com.hihonor.intelligent.contract.DIAwareEx
import unnamed.AppContext
import org.kodein.di.DI

object DiInitializer : () -> DI {

    override fun invoke(): DI = (AppContext.context() as DIAwareEx).di
}
