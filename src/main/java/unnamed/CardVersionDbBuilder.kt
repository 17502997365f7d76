/*
 * Subclasses TypeToken2 with the type argument RoomDatabase.Builder of CardVersionDataBase.
 */
package unnamed

import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.quickengine.data.database.CardVersionDataBase

class CardVersionDbBuilder : TypeToken2<RoomDatabase.Builder<CardVersionDataBase>>()
