/*
 * Returns the application's DI container; it throws ClassCastException if the application object
 * does not implement DIAware.
 */
package com.hihonor.intelligent.feature.account.presentation

import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContext

object ContextDiProvider : () -> DI {
    override fun invoke(): DI =
        (AppContext.application as DIAware).di
}
