/*
 * Implements FastServiceDao over the removed fast-service records. Each method obtains the
 * database from FastAppDiModule at call time, wraps the database call in a try block and logs any
 * Throwable instead of rethrowing it. As a result, callers never see database failures: writes
 * simply have no effect and reads fall back to an empty list.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.servicecore.utils.Logger

internal class RemovedFastServiceRepositoryImpl : FastServiceDao {
    override suspend fun insertService(service: FastService) {
        try {
            FastAppDiModule.getFastAppDatabase().deleteRemovedFastService(service.id)
        } catch (e: Throwable) {
            Logger.d(TAG, "deleteRemovedFastService error: $e")
        }
    }

    override suspend fun deleteService(service: FastService) {
        try {
            FastAppDiModule.getFastAppDatabase().insertFastService(service)
        } catch (e: Throwable) {
            Logger.d(TAG, "saveRemovedFastService error: $e")
        }
    }

    /**
     * Returns the stored removed services, or an empty ArrayList when the query returns null or
     * throws, so callers never receive null.
     */
    override suspend fun getAllServices(): List<FastService> {

        Logger.d(TAG, "getAllRemoveFastService start")
        var ret: List<FastService> = ArrayList()
        try {
            ret = FastAppDiModule.getFastAppDatabase().getRemovedFastServices() ?: ArrayList()
        } catch (t: Throwable) {
            Logger.d(TAG, "getAllRemoveFastService Throwable")
            // Logs the full Throwable at error level after the debug marker, while the write
            // methods log only the exception's string form at debug level.
            Logger.e(TAG, t)
        }
        return ret
    }

    companion object {
        private const val TAG = "RemovedFastServiceRepositoryImpl"
    }
}
