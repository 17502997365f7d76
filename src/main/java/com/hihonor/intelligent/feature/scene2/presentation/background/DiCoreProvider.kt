/*
 * Supplies the application's core DI container by casting the application context to DIAwareEx,
 * for use as a lazy initializer.
 */
package com.hihonor.intelligent.feature.scene2.presentation.background

import com.hihonor.intelligent.contract.DIAwareEx
import unnamed.AppContext
import org.kodein.di.DI

internal object DiCoreProvider : () -> DI {
    override fun invoke(): DI {
        return (AppContext.get() as DIAwareEx).diCore
    }
}
