/*
 * Creates a CardRepositoryImpl, registers it with ListenerHub.registry and returns it as a
 * CardRepository.
 */
package unnamed

class CardListenerRegistrar {
	fun createRegisteredListener(): CardRepository {
            val instance = CardRepositoryImpl()
            val registry = ListenerHub.registry
            registry.register(instance)
            return instance
        }
}
