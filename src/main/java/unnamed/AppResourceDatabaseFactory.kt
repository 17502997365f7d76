/*
 * Builds the Room database MagicLibrary.db on the app context, registering one migration and
 * otherwise dropping and recreating tables when no migration path fits.
 */
package unnamed

import androidx.room.Room
import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase

class AppResourceDatabaseFactory {

    fun createDatabase(): AppResourceDatabase {
        val migrations = AppResourceMigrations()
        return Room
                .databaseBuilder(AppGlobals.getContext(), AppResourceDatabase::class.java, "MagicLibrary.db")
                .fallbackToDestructiveMigration()
                .addMigrations(migrations.migration)
                .build()
    }

}
