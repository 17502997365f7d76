package unnamed

import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.servicecore.utils.Logger

/**
 * The card-id black list of the permanent database (table cardIds), as CardRepositoryImpl reads
 * and clears it. Failures are logged: a failed read gives an empty list.
 */
class DiCardDatabase(permanentDatabase: PermanentDatabase) {

    private val dao by lazy { permanentDatabase.cardIdDao() }

    suspend fun getBlackList(): List<String> {
        return try {
            dao.getAllCardIds()
        } catch (e: Exception) {
            Logger.e(TAG, "getBlackList error=$e")
            ArrayList()
        }
    }

    suspend fun clearBlackList() {
        try {
            dao.deleteAll()
        } catch (e: Exception) {
            Logger.e(TAG, "clearBlackList error=$e")
        }
    }

    companion object {
        private const val TAG = "DiCardDatabase"
    }
}
