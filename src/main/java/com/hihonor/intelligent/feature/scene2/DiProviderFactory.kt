/*
 * Returns the application's DI container by casting the application context to DIAware; a
 * non-DIAware application makes the cast throw.
 */
package com.hihonor.intelligent.feature.scene2

import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContextProvider

internal class DiProviderFactory : () -> DI {

    override fun invoke(): DI {
        val context = AppContextProvider.application()
        return (context as DIAware).di
    }

    companion object {
        val DI_PROVIDER_FACTORY = DiProviderFactory()
    }
}
