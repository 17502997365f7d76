/*
 * Wraps the permanent mapping DAO, converting rows to IPermanent values and catching every failure
 * so that it is logged instead of thrown. Reads fall back to an empty list or null.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.data.database.permanent.PermanentDatabase
import com.hihonor.servicecore.utils.Logger
import kotlin.coroutines.cancellation.CancellationException

/**
 * permanent Mapping table Dao
 */
class PermanentMappingTableDaoImpl(permanentDatabase: PermanentDatabase) {

    /**
     * The DAO is fetched from the database on first access, not at construction.
     */
    private val daoLazy = lazy { permanentDatabase.permanentDao() }
    val dao: PermanentDao
        get() = daoLazy.value

    suspend fun getPermanentMappingTableByPackageName(showPackageName: String): List<IPermanent> {
        return try {
            // A null DAO result also becomes an empty list, so callers cannot tell no rows from a
            // failed query.
            dao.getByShowPackageName(showPackageName)?.map { it.toPermanent() } ?: mutableListOf()
        } catch (e: Throwable) {
            Logger.e(TAG, "getPermanentMappingTableByPackageName showPackageName $showPackageName error ${e.message}")
            mutableListOf()
        }
    }

    // 本地有记录
    suspend fun getLocalClassNamePermanentMapping(showClassName: String): IPermanent? {
        return try {
            // Returns null both when no row matches and when the lookup throws.
            dao.getByShowClassName(showClassName)?.toPermanent()
        } catch (e: Throwable) {
            Logger.e(TAG, "getLocalClassNamePermanentMapping showClassName $showClassName error ${e.message}")
            null
        }
    }

    companion object {
        private const val TAG = "PermanentMappingTableDaoImpl"
    }

    /**
     * 删除本地所有mapping 表记录
     */
    suspend fun deleteLocalPermanentMapping() {
        try {
            dao.deleteAll()
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the generic catch, so the calling coroutine still
            // stops; other errors are only logged.
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, "deleteLocalPermanentMapping error ${e.message}")
        }
    }

    /**
     * 插入所有数据
     */
    suspend fun insertLocalPermanentMapping(list: List<PermanentMappingTableEntity>) {
        // 更新本地数据
        try {
            dao.insertAll(list)
        } catch (e: CancellationException) {
            // A failed insert is logged and not retried.
            throw e
        } catch (e: Throwable) {
            Logger.e(TAG, "insertLocalPermanentMapping error ${e.message}")
        }
    }
}
