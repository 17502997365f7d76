/*
 * Wraps the permanent database's card content DAO, fetched lazily on first use, and turns any
 * exception into a logged fallback: an empty list for reads, false for deletes.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.CardContent
import com.hihonor.servicecore.utils.Logger

class CardContentDao2(permanentDatabase: PermanentDatabase) {

    /**
     * Kotlin's lazy is synchronized by default, so the DAO is fetched once even with concurrent
     * first callers.
     */
    private val daoLazy = lazy { permanentDatabase.cardContentDao() }
    private val dao get() = daoLazy.value

    suspend fun getCardContents(): List<CardContent> {
        return try {
            // Any exception gives an empty list, so failure looks like no data.
            dao.getAllCardContents()
        } catch (e: Exception) {
            Logger.e(TAG, "getCardContents error=$e")
            ArrayList()
        }
    }

    suspend fun deleteCardContents(classNameList: List<String>): Boolean {
        return try {
            // Deletes one class name per call; a failure skips the remaining names and returns
            // false.
            classNameList.forEach { className ->
                dao.deleteCardContents(className)
            }
            true
        } catch (e: Exception) {
            Logger.e(TAG, "deleteCardContent className=$classNameList error=$e")
            false
        }
    }

    companion object {

        private const val TAG = "CardContentDaoImpl"
    }
}
