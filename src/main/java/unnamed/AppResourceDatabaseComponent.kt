package unnamed

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase

/**
 * The magic library's database component (AppResourceComponentHolder.getDatabaseComponent): hands
 * the app-resource database of its module to the repositories that read it. The database is built
 * once, on first use, by the module.
 */
class AppResourceDatabaseComponent internal constructor(private val module: AppResourceDatabaseFactory) {

    private val appDatabase: AppResourceDatabase by lazy { module.createDatabase() }

    /** The recent-used repository (ReportListenerProvider). */
    fun register(repository: RecentUsedAppResourceRepositoryImpl) {
        repository.appResourceDatabase = dagger.Lazy { appDatabase }
    }

    /** The unread-number and red-dot repository (ActionRegistrar). */
    fun inject(repository: UnReadRedDotRepositoryImpl) {
        repository.appResourceDatabaseProvider = Provider5 { appDatabase }
    }

    /** The installed-app repository that the resource component hands out. */
    fun inject(repository: InstallAppResourceRepositoryImpl) {
        repository.appResourceDatabase = dagger.Lazy { appDatabase }
    }

    fun getDatabase(): AppResourceDatabase = appDatabase
}

/** Builds the database component over a new AppResourceDatabaseFactory. */
object DatabaseComponentFactory {
    @JvmStatic
    fun create(): AppResourceDatabaseComponent = AppResourceDatabaseComponent(AppResourceDatabaseFactory())
}
