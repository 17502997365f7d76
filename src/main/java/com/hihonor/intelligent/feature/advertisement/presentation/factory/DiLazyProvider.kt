/*
 * Supplies the Kodein container by casting the application to DIAware, letting properties resolve
 * it lazily.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.factory

import org.kodein.di.DI
import org.kodein.di.DIAware

import unnamed.AppContextHolder

internal object DiLazyProvider : () -> DI {
    override fun invoke(): DI {
        return (AppContextHolder.getApplication() as DIAware).di
    }
}
