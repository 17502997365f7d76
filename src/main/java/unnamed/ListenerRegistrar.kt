/*
 * Creates a new AgCardUseCase and registers it with the default ListenerRegistry before returning
 * it.
 */
package unnamed

class ListenerRegistrar {
    fun createAndRegister(): AgCardUseCase {
        return AgCardUseCase().also { ListenerRegistry.getDefault().register(it) }
    }
}
