/*
 * Gives CardVersionDataBase its own SingletonHolder subclass for holding the database instance.
 */
package unnamed

import com.hihonor.intelligent.feature.quickengine.data.database.CardVersionDataBase

class CardVersionDatabaseSingleton : SingletonHolder<CardVersionDataBase>()
