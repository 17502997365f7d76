package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The AG card feature's bindings: its use case, the one that the card's component gives the
 * manager.
 */
object AgCardDependencies {
    val module: DI.Module = DI.Module("AgCardDependencies") {
        bind<AgCardUseCase>() with singleton { AgCardDatabaseHolder.getDatabaseComponent().agCardUseCase() }
    }
}
