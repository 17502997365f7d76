/*
 * Searches fast apps for a keyword through the repository with a fixed request type, caps the call
 * at 15 seconds and turns any exception into a logged empty list.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.FastAppSearchRepositoryImpl
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FastAppSearchReq
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withTimeout

class FastAppSearchUseCase {

    private val repository by lazy { FastAppSearchRepositoryImpl() }

    suspend fun searchFastApp(keyword: String): List<FastAppSearchService>? {
        // A null result from the repository passes through unchanged, so callers can get null, the
        // found services, or an empty list on failure or timeout.
        return try {
            withTimeout(15000L) {
                val param = FastAppSearchReq(keyword, "2")
                repository.searchFastApp(param)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e)
            return emptyList()
        }
    }

    companion object {
        const val TAG = "FastAppSearchUseCase"
    }
}
