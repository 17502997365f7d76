/*
 * Declares suspend calls for search data: full-text search and service list queries driven by
 * request objects, plus parameterless fetches of default words and categories.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo

interface SearchRepository {
    suspend fun searchFullText(param: SearchFullTextRequest): SearchFullInfo?
    suspend fun queryServiceList(param: QueryServiceListRequest): List<PopularServiceItem>?
    /**
     * Each may return null when the request fails.
     */
    suspend fun getServiceList(): List<SearchDefaultWord>?
    suspend fun getCategories(): List<SearchRecommendInfo>?
}
