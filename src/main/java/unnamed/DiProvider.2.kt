/*
 * Supplies the DI container by casting AppContext's application to DIAware.
 */
package unnamed

import org.kodein.di.DI
import org.kodein.di.DIAware

internal object DiProvider : () -> DI {
    override fun invoke(): DI = (AppContext.application as DIAware).di
}
