/*
 * Wraps the smart-space permanent DAO from PermanentDatabase with delete, read and save calls that
 * log failures rather than throwing most of them. Reads convert stored rows through toPermanent,
 * and saves cast each IPermanent to SmartSpacePermanent and convert it through toCardData.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

class SmartSpacePermanentOperateDaoImpl(permanentDatabase: PermanentDatabase) {
    /**
     * Resolved on first use, so constructing this class never opens the smart-space DAO.
     */
    val dao by lazy { permanentDatabase.smartSpacePermanentDao() }

    suspend fun deleteLocalClassNameSmartSpacePermanent(widgetClassName: String) {
        try {
            dao.deleteByWidgetClassName(widgetClassName)
        } catch (e: Throwable) {
            // Failures here and in the other methods are logged and swallowed (two of them rethrow
            // cancellation), so callers get no signal that the operation failed.
            Logger.e(TAG, "$TAG deleteLocalClassNameSmartSpacePermanent widgetClassName $widgetClassName error ${e.message}")
        }
    }

    suspend fun deleteLocalSmartSpacePermanents() {
        try {
            dao.deleteAll()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, "$TAG deleteLocalSmartSpacePermanents error ${e.message}")
        }
    }

    suspend fun getLocalSmartSpacePermanents(): List<SmartSpacePermanent> {
        try {
            // A null result from getAll is treated like an empty table and yields an empty list.
            return dao.getAll()?.map { it.toPermanent() } ?: ArrayList()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, "$TAG getLocalSmartSpacePermanents error ${e.message}")
            // Callers get the same empty list for a failed read as for an empty table.
            return ArrayList()
        }
    }

    suspend fun saveLocalSmartSpacePermanents(permanents: List<IPermanent>) {
        try {
            // The cast throws for any element that is not a SmartSpacePermanent; this happens
            // inside map, before insertAll, so no rows are inserted.
            dao.insertAll(permanents.map { (it as SmartSpacePermanent).toCardData() })
        } catch (e: Throwable) {
            Logger.e(TAG, "$TAG saveLocalSmartSpacePermanents error ${e.message}")
        }
    }

    companion object {
        private const val TAG = "SmartSpacePermanentOperateDaoImpl"
    }
}
