/*
 * Wraps the recent-used-app DAO so reads and writes do not throw: failures are logged, and reads
 * fall back to an empty list.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.data.database.AppResourceDatabase
import com.hihonor.servicecore.utils.Logger

class RecentUsedAppDaoImpl(appResourceDatabase: AppResourceDatabase) {

    /**
     * The DAO is taken from the database only on first use, then reused.
     */
    private val daoLazy = lazy {
        appResourceDatabase.getAppStatusDao()
    }

    private val dao: RecentUsedAppDao get() = daoLazy.value

    suspend fun getRecentUsedApps(): List<RecentUsedAppEntity> {
        return try {
            // A null result from getAll becomes an empty list.
            dao.getAll() ?: arrayListOf()
        } catch (t: Throwable) {
            Logger.e(TAG, "getRecentUsedApps error=" + t.message)
            arrayListOf()
        }
    }

    suspend fun insertRecentUsedApps(list: List<RecentUsedAppEntity>) {
        kotlin.runCatching {
            // An empty list returns before dao is touched, so the DAO is not created for it.
            if (list.isEmpty()) {
                return
            }
            dao.insertAll(list)
        }.onFailure {
            Logger.e(TAG, "insertRecentUsedTimeApps error=" + it.message)
        }
    }

    companion object {
        private const val TAG = "RecentUsedAppDaoImpl"
    }
}
