package com.hihonor.intelligent.contract

import org.kodein.di.DIContext
import org.kodein.type.TypeToken

/**
 * The context that feature modules retrieve their bindings in: the global one, as DIAware's
 * default.
 */
object DIContextHolder {
    val defaultContext: DIContext<*> = DIContext(TypeToken.Any, Any())
}
