package unnamed

import com.hihonor.intelligent.contract.DIContextHolder
import org.kodein.di.DIContext

/** The global Kodein context that feature classes retrieve their bindings in, under each name they read. */
object DiContextHolder {
    val defaultContext: DIContext<*> get() = DIContextHolder.defaultContext
    val diContext: DIContext<*> get() = DIContextHolder.defaultContext
    val context: DIContext<*> get() = DIContextHolder.defaultContext
}
