package unnamed

class ReportListenerProvider {
    /**
     * Each call registers a new repository with the database component.
     */
    fun create(): CardStatsSource {
        val repository = RecentUsedAppRepository()
        AppResourceComponentHolder.getDatabaseComponent().register(repository)

        return repository
    }
}
