/*
 * Wraps the Room DAO of a RecommendDialogResultDatabase to load, delete and store recommend dialog
 * results. Stored entities are turned into domain results on read.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.database.dialog.RecommendDialogResultDatabase
import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogResult
import com.hihonor.servicecore.utils.Logger

class RecommendDialogResultDaoImpl(
    recommendDialogResultDatabase: RecommendDialogResultDatabase
) {

    companion object {
        private const val TAG = "RecommendDialogResultDaoImpl"
    }

    /**
     * Synchronized lazy init fetches the DAO from the database once, even when several threads
     * reach it first at the same time.
     */
    val dao: RecommendDialogResultDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        recommendDialogResultDatabase.recommendDialogResultDao()
    }

    suspend fun getLocalRecommendDialogResult(): List<RecommendDialogResult> {
        return try {
            // A null result, or any thrown error after it is logged, gives an empty list.
            dao.getAll()?.map { it.toRecommendDialogResult() } ?: mutableListOf()
        } catch (e: Throwable) {
            Logger.e(TAG, e)
            mutableListOf()
        }
    }

    suspend fun deleteResult(reportId: String) {
        dao.deleteByReportId(reportId)
    }

    suspend fun saveRecommendDialogResults(result: List<RecommendDialogResultEntity>) {
        dao.insertAll(result)
    }
}
