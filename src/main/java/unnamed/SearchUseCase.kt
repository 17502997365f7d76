/*
 * Wraps four repository calls in coroutine use cases that each run under a 15-second timeout, log
 * the raw response and map it into one sealed SearchResult. Exceptions, the timeout included, are
 * logged and turned into a generic Error. Callers therefore branch on the result type instead of
 * catching exceptions from these methods.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withTimeout

class SearchUseCase(private val searchRepository: SearchRepository) {

    suspend fun getQueryServiceList(request: QueryServiceListRequest): SearchResult {
        return try {
            // withTimeout throws TimeoutCancellationException after 15000 ms, and the catch below
            // turns it into the same generic Error as a failed call.
            withTimeout(15000L) {
                val response = searchRepository.queryServiceList(request)
                Logger.d(LOGTAG, "response: $response")
                // A null or empty service list counts as a failure, unlike the default-word and
                // full-text calls below, which accept any non-null response.
                if (response != null && response.isNotEmpty()) {
                    SearchResult.ServiceListSuccess(response)
                } else {
                    SearchResult.Error(Throwable("UnKnown error"))
                }
            }
        } catch (error: Exception) {
            Logger.e(LOGTAG, error)
            SearchResult.Error(Throwable("UnKnown error"))
        }
    }

    suspend fun getRecommendSearchList(): SearchResult {
        return try {
            withTimeout(15000L) {
                // Recommend results come from getCategories, so they share the empty-list check of
                // the service list.
                val response = searchRepository.getCategories()
                Logger.d(LOGTAG, "response: $response")
                if (response != null && response.isNotEmpty()) {
                    SearchResult.RecommendSuccess(response)
                } else {
                    SearchResult.Error(Throwable("UnKnown error"))
                }
            }
        } catch (error: Exception) {
            Logger.e(LOGTAG, error)
            SearchResult.Error(Throwable("UnKnown error"))
        }
    }

    suspend fun getSearchDefaultWord(): SearchResult {
        return try {
            withTimeout(15000L) {
                val response = searchRepository.getServiceList()
                Logger.d(LOGTAG, "response: $response")
                // An empty list is still a success here; only null maps to Error.
                if (response != null) {
                    SearchResult.DefaultWordSuccess(response)
                } else {
                    SearchResult.Error(Throwable("UnKnown error"))
                }
            }
        } catch (error: Exception) {
            Logger.e(LOGTAG, error)
            SearchResult.Error(Throwable("UnKnown error"))
        }
    }

    suspend fun getSearchFullText(request: SearchFullTextRequest): SearchResult {
        return try {
            withTimeout(15000L) {
                val response = searchRepository.searchFullText(request)
                Logger.d(LOGTAG, "response: $response")
                if (response != null) {
                    SearchResult.FullTextSuccess(response)
                } else {
                    SearchResult.Error(Throwable("UnKnown error"))
                }
            }
        } catch (error: Exception) {
            Logger.e(LOGTAG, error)
            SearchResult.Error(Throwable("UnKnown error"))
        }
    }

    /**
     * Each success variant carries the response of exactly one use case method. Error always wraps
     * a new Throwable with the same message, so the original cause is available only in the log.
     */
    sealed class SearchResult {
        data class RecommendSuccess(val response: List<SearchRecommendInfo>) : SearchResult()
        data class FullTextSuccess(val response: SearchFullInfo) : SearchResult()
        data class DefaultWordSuccess(val response: List<SearchDefaultWord>) : SearchResult()
        data class ServiceListSuccess(val response: List<PopularServiceItem>) : SearchResult()
        data class Error(val error: Throwable) : SearchResult()
    }

    companion object {
        private const val LOGTAG = "SearchUseCase"
    }
}
