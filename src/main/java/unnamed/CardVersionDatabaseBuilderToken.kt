package unnamed

import androidx.room.RoomDatabase
import com.hihonor.intelligent.feature.quickengine.data.database.CardVersionDataBase

/**
 * RoomDatabase.Builder<CardVersionDataBase>的类型令牌
 */
class CardVersionDatabaseBuilderToken :
    GenericTypeToken<RoomDatabase.Builder<CardVersionDataBase>>()
