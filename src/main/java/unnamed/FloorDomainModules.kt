/*
 * Declares an empty dependency-injection module named FloorDomainModule with no bindings.
 */
package unnamed

import org.kodein.di.DI

object FloorDomainModules {
    val FLOOR_DOMAIN_MODULE: DI.Module =
        DI.Module("FloorDomainModule") { }
}
