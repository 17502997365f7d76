/*
 * Subclasses TypeToken2 with the full generic type RoomDatabase.Builder<CardVersionDataBase> as
 * its type argument.
 */
package unnamed

import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.quickengine.data.database.CardVersionDataBase

class CardVersionDatabaseBuilder : TypeToken2<RoomDatabase.Builder<CardVersionDataBase>>()
