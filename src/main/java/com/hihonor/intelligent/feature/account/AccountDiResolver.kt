/*
 * Returns the app-wide DI by casting AppContext.context to DIAware, which throws if it is not
 * DIAware.
 */
package com.hihonor.intelligent.feature.account

import unnamed.AppContext
import org.kodein.di.DI
import org.kodein.di.DIAware

object AccountDiResolver : () -> DI {
    override fun invoke(): DI {
        return (AppContext.context as DIAware).di
    }

}
