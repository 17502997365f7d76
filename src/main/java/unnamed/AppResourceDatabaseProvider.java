package unnamed;

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase;

/**
 * Supplies an AppResourceDatabase from the factory module given at construction; get goes through
 * the static provide method, which calls createDatabase and passes the result through
 * NullChecks2.checkNotNull.
 */
public final class AppResourceDatabaseProvider implements Provider3<AppResourceDatabase> {

	public final AppResourceDatabaseFactory module;

	public AppResourceDatabaseProvider(AppResourceDatabaseFactory module) {
		this.module = module;
	}

	public static AppResourceDatabaseProvider create(AppResourceDatabaseFactory module) {
		return new AppResourceDatabaseProvider(module);
	}

	@Override
	public AppResourceDatabase get() {
		return provideAppResourceDatabase(module);
	}

	/**
	 * Runs on every get and nothing is cached here, so each call asks the factory again.
	 */
	public static AppResourceDatabase provideAppResourceDatabase(AppResourceDatabaseFactory instance) {
		return NullChecks2.checkNotNull(instance.createDatabase());
	}
}
