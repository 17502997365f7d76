/*
 * Builds the Room AgCardDatabase stored in AgCard.db; no migrations are registered, so a schema
 * version change drops and recreates its data.
 */
package unnamed

import androidx.room.Room
import com.hihonor.intelligent.feature.agcard.data.database.AgCardDatabase

class AgCardDatabaseProvider {
    fun createAgCardDatabase(): AgCardDatabase {
        return Room.databaseBuilder(AppContext.application, AgCardDatabase::class.java, "AgCard.db")
            .fallbackToDestructiveMigration()
            .addMigrations()
            .build()
    }
}
