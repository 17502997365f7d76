/*
 * Wraps a permanent-card DAO so that its reads, inserts and deletes never throw: every call
 * catches any Throwable, logs its message and returns normally. The DAO is fetched from the
 * database only on first use. Reads and type-based deletes pass the card type as 1 for permanent
 * cards and 0 otherwise.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.servicecore.utils.Logger

class PermanentOperateDao(permanentDatabase: PermanentDatabase) {

    companion object {
        private const val TAG = "PermanentOperateDaoImpl"
    }

    val permanentDao by lazy {
        permanentDatabase.permanentDao2()
    }

    suspend fun getOperatePermanents(isPermanentCard: Boolean): List<IPermanent> {
        return try {
            // If the DAO returns null or throws, the elvis fallback returns a new empty ArrayList,
            // so callers never see null.
            permanentDao.loadPermanents(if (isPermanentCard) 1 else 0)
                ?.map { it.toPermanent() }
        } catch (e: Throwable) {
            Logger.e(
                TAG,
                "getOperatePermanents isPermanentCard $isPermanentCard error ${e.message}"
            )
            null
        } ?: ArrayList()
    }

    suspend fun deleteOperatePermanents(isPermanentCard: Boolean) {
        try {
            permanentDao.deleteByCardType(if (isPermanentCard) 1 else 0)
        } catch (e: Throwable) {
            Logger.e(
                TAG, "deleteOperatePermanents isPermanentCard $isPermanentCard error ${e.message}"
            )
        }
    }

    suspend fun saveOperatePermanents(list: List<IPermanent>) {
        try {
            // Every item is cast to Permanent before anything is inserted, so one item of another
            // IPermanent type throws, is logged, and no item of the list is saved.
            permanentDao.insertPermanents(list.map { it as Permanent }
                .map { it.toPermanentJson() })
        } catch (e: Throwable) {
            Logger.e(
                TAG, "saveOperatePermanents error ${e.message}"
            )
        }
    }

    suspend fun deleteOperatePermanentByOperateTime(operateTime: Long) {
        try {
            permanentDao.deleteByOperateTime(operateTime)
        } catch (e: Throwable) {
            Logger.e(
                TAG, "deleteOperatePermanentByOperateTime operateTime $operateTime error ${e.message}"
            )
        }
    }
}
