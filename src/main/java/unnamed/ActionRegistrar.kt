/*
 * Builds an UnReadRedDotRepositoryImpl, injects it through the database component, then returns
 * it.
 */
package unnamed

internal class ActionRegistrar {
    fun createRegisteredListener(): UnReadRedDotRepository {
        val repository = UnReadRedDotRepositoryImpl()
        AppResourceComponentHolder.getDatabaseComponent().inject(repository)
        return repository
    }
}
