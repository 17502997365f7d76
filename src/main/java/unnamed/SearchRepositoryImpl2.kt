/*
 * Fetches search data through the shared search Retrofit service and maps the response DTOs to
 * domain models. Each suspend method catches any Throwable from its network call, logs it and
 * returns a fallback, so callers get null or an empty list instead of an exception. The methods
 * share no state; each one takes or builds its own request.
 */
package unnamed

import com.hihonor.intelligent.feature.search.data.network.model.QueryServiceListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchFullTextRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchListRequest
import com.hihonor.intelligent.feature.search.data.network.model.SearchRequest
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.Logger

class SearchRepositoryImpl2 : SearchRepository {
    override suspend fun searchFullText(request: SearchFullTextRequest): SearchFullInfo? {
        return try {
            val responseData =
                ServiceLocator2.searchRetrofitService.fullTextSearch(request)
            // Yields null when the call throws or the response has no data.
            responseData.data?.toSearchFullInfo()
        } catch (e: Throwable) {
            Logger.e(TAG, "remoteSearchFullText(), error")
            null
        }
    }

    override suspend fun queryServiceList(request: QueryServiceListRequest): List<PopularServiceItem>? {
        return try {
            val responseData =
                ServiceLocator2.searchRetrofitService.queryServiceList(request)
            val boothServiceList = responseData.data?.boothServiceListDtoList
            // Walks the booths in response order and, inside each booth, the requested client ids;
            // the first booth whose clientId equals any requested id wins. Example: booths [A, B]
            // with ids [B, A] return A's services, because A is checked first.
            boothServiceList?.forEach { boothServiceListDto ->
                request.clientIdList?.forEach {
                    if (boothServiceListDto.clientId == it) {
                        // This return leaves queryServiceList itself, not just the forEach lambda,
                        // so later booths are never mapped.
                        return boothServiceListDto.serviceList?.map { serviceList ->
                            serviceList.toServiceModel()
                        }
                    }
                }
            }
            // Reached when the data, the booth list or clientIdList is null, or when no booth
            // matched.
            null
        } catch (e: Throwable) {
            Logger.e(TAG, "remoteQueryServiceList(), error")
            null
        }
    }

    override suspend fun getServiceList(): List<SearchDefaultWord>? {
        return try {
            val responseData =
                ServiceLocator2.searchRetrofitService.queryAppDefaultList(SearchRequest("Phone"))
            val searchDefaultWordList = responseData.data?.searchDefaultList
            // Only code "1" counts as success; any other code gives an empty list.
            if ("1" == responseData.code) {
                // Below API 33 the default words are dropped even on success.
                if (DeviceConfig.isApiBelow33()) {
                    return emptyList()
                }
                // A success response without data yields null here, not an empty list.
                searchDefaultWordList?.map {
                    it.toDomain()
                }
            } else {
                Logger.e(TAG, "remoteSearchDefaultWord, searchDefaultWord.data is empty return")
                emptyList()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "remoteSearchDefaultWord(), error")
            emptyList()
        }
    }

    override suspend fun getCategories(): List<SearchRecommendInfo> {
        return try {
            val privacyStatus =
                SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
            // Only the exact string "off" sends 0; any other status sends 1.
            val privacyRecommendStatus = if (privacyStatus == "off") {
                0
            } else {
                1
            }
            val searchListRequest =
                SearchListRequest("Phone", privacyRecommendStatus)
            val responseData =
                ServiceLocator2.searchRetrofitService.queryAppRecommendList(
                    request = searchListRequest
                )
            val searchRecommendList = responseData.data
            // Null data and empty data both end in an empty list.
            if (!searchRecommendList.isNullOrEmpty()) {
                searchRecommendList.map { it.toSearchRecommendItem() }
            } else {
                Logger.e(TAG, "remoteSearchRecommendList, searchRecommendList.data is empty return")
                emptyList()
            }
        } catch (e: Throwable) {
            Logger.e(TAG, "remoteSearchRecommendList(), error")
            emptyList()
        }
    }

    companion object {
        private const val TAG = "SearchRepositoryImpl"
    }

}
