/*
 * Declares a named Kodein DI module whose body is empty, so it binds nothing.
 */
package unnamed

import org.kodein.di.DI

val appPresentationModule = DI.Module("FastServiceAppPresentationModule") {}
