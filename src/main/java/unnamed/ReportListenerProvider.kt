package unnamed

class ReportListenerProvider {
    /**
     * Each call registers a new repository with the database component.
     */
    fun create(): CardStatsSource {
        val repository = RecentUsedAppRepository()
        AppResourceComponentHolder.databaseComponent.register(repository)

        return repository
    }
}
