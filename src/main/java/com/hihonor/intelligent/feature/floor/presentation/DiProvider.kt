/*
 * Supplies the Kodein DI container by casting the application, which must implement DIAware.
 */
package com.hihonor.intelligent.feature.floor.presentation

import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContextProvider

internal object DiProvider : () -> DI {
    override fun invoke(): DI {
        return (AppContextProvider.application as DIAware).di
    }
}
