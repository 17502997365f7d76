/*
 * Supplies the app-wide DI container by casting the application context to DIAware.
 */
package com.hihonor.intelligent.feature.secondpage.presentation

import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware

object DiContextSupplier : () -> DI {
    override fun invoke(): DI {
        // The cast throws on the first call if the context is null or is not DIAware.
        return (AppContext.context as DIAware).di
    }
}
