/*
 * Runs a fast-app search through the search service held by ServiceLocator2 and always returns a
 * non-null list of hits.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FastAppSearchReq
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceLocator2

/**
 * @ClassName: [FastAppSearchRepositoryImpl]
 * @Description: 查询
 */
class FastAppSearchRepositoryImpl {
    companion object {
        private const val TAG = "FastAppSearchRepositoryImpl"
    }

    suspend fun searchFastApp(req: FastAppSearchReq): List<FastAppSearchService> {
        if (!NetworkStateManager.isNetworkAvailable()) return emptyList()
        return try {
            // Null entries are dropped and missing data becomes an empty list. Being offline and a
            // thrown error also give an empty list, so callers cannot tell these cases apart from
            // a search with no matches.
            ServiceLocator2.fastAppSearchRetrofitService.searchFastApp(req).data?.filterNotNull() ?: emptyList()
        } catch (e: Exception) {
            Logger.e(TAG, e)
            emptyList()
        }
    }
}
