package unnamed

import unnamed.DI

/**
 * Named module with an empty body, so it binds nothing.
 */
val cardShelfModule: DI.Module = DI.Module("CardShelfDomainModule") { }
