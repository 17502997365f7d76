/*
 * Sets the repository's database field to the given Provider5 itself, not to a database obtained
 * from it.
 */
package unnamed;

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase;

public final class PnaMembersInjector implements MembersInjector<UnReadRedDotRepositoryImpl> {
  public static void injectDatabase(UnReadRedDotRepositoryImpl instance,
      Provider5<AppResourceDatabase> database) {
    instance.appResourceDatabaseProvider = database;
  }
}
