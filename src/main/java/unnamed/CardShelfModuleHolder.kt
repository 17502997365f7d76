/*
 * Declares an empty Kodein DI module named CardShelfDomainModule that binds nothing.
 */
package unnamed

import org.kodein.di.DI


val cardShelfModule: DI.Module = DI.Module("CardShelfDomainModule") { }
