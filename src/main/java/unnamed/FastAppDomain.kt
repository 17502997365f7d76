/*
 * Declares a named Kodein DI module whose binding block is empty.
 */
package unnamed

import org.kodein.di.DI

object FastAppDomain {
    val domainModule = DI.Module("FastAppDomainModule") { }
}
