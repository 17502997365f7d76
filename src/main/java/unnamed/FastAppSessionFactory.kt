/*
 * Creates a PermanentRepositoryImpl, registers it with the shared registry, and returns it.
 */
package unnamed

class FastAppSessionFactory {
    fun createSession(): PermanentRepository {
        val session = PermanentRepositoryImpl()
        PermanentRegistry.instance.getRegistry().register(session)
        return session
    }
}
