package com.hihonor.intelligent.feature.secondpage.presentation

import unnamed.AppContext
import unnamed.DI
import unnamed.DIAware

object DiContextSupplier : () -> DI {
    override fun invoke(): DI {
        // The application context must implement DIAware, otherwise this cast throws.
        return (AppContext.context as DIAware).di
    }
}
