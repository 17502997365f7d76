/*
 * Fetches a FeaturedCategoryMore result from the more-list client held by ServiceLocator2. There
 * is one overload per request type: a featured category request or a home shelf request. Both
 * return null when the device reports no network, when the call throws (the message is logged), or
 * when the response has no data. Callers therefore get either the result or null, never an
 * exception.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategoryMore
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryMoreReq
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.HomeShelfFastServiceMoreReq
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceLocator2

class FastAppMoreRepositoryImpl {
    companion object {
        private const val TAG = "FastAppMoreRepositoryImpl"
    }

    suspend fun remoteServices(req: FeaturedCategoryMoreReq): FeaturedCategoryMore? {
        // The network check comes first, so no request is attempted while offline.
        if (!NetworkStateManager.isNetworkAvailable()) return null
        return try {
            ServiceLocator2.fastAppMoreClient.remoteFeaturedCategoryMoreList(req).data
        } catch (e: Exception) {
            Logger.e(TAG, "remoteFeatureCategoryMore error errorMsg:${e.message}")
            null
        }
    }

    suspend fun remoteServices(req: HomeShelfFastServiceMoreReq): FeaturedCategoryMore? {
        if (!NetworkStateManager.isNetworkAvailable()) return null
        return try {
            ServiceLocator2.fastAppMoreClient.remoteHomeShelfMoreList(req).data
        } catch (e: Exception) {
            Logger.e(TAG, "remoteServices error errorMsg:${e.message}")
            null
        }
    }
}
