/*
 * Injection helper that stores the given database provider in the repository's appResourceDatabase
 * field and does nothing else.
 */
package unnamed;

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase;

public final class AppResourceDatabaseInjector implements MembersInjector<RecentUsedAppRepository> {
    public static void setDatabase(RecentUsedAppRepository obj, Provider5<AppResourceDatabase> db) {
        obj.appResourceDatabase = db;
    }

}
