/*
 * Creates a RecentUsedAppResourceRepositoryImpl, registers it with the database component, then
 * returns it as a CardStatsSource.
 */
package unnamed

class ReportListenerProvider {
    fun create(): CardStatsSource {
        val repository = RecentUsedAppResourceRepositoryImpl()
        AppResourceComponentHolder.getDatabaseComponent().register(repository)

        return repository
    }
}
