package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The AG card feature's bindings: its use case, created once and registered for the app events
 * it listens to.
 */
object AgCardDependencies {
    val module: DI.Module = DI.Module("AgCardDependencies") {
        bind<AgCardUseCase>() with singleton { ListenerRegistrar().createAndRegister() }
    }
}
