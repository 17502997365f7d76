package unnamed

/** Kodein's container, aware and context types, under the names that callers import from here. */
typealias DI = org.kodein.di.DI
typealias DIAware = org.kodein.di.DIAware
typealias DIContext<C> = org.kodein.di.DIContext<C>
typealias DiContext<C> = org.kodein.di.DIContext<C>
