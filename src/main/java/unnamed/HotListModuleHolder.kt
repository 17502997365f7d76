/*
 * Declares a Kodein DI module named for the hot-list card presentation layer; its init block binds
 * nothing.
 */
package unnamed

import org.kodein.di.DI

val HOT_LIST_MODULE = DI.Module(
    name = "HotListCardPresentationModule",
    init = {

    }
)
