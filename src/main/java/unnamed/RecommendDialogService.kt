/*
 * Suspending calls to fetch a recommended dialog, report an event on one and clear the
 * recommendation, each with a nullable result.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo

interface RecommendDialogService {
    suspend fun fetchRecommendDialog(order: Int, defaultOrder: Int): RecommendDialogInfo?
    suspend fun reportDialogEvent(service: String, type: Int, dialogId: String, orderType: Int, dialogType: Int, operateType: Int, name: String): Boolean?
    suspend fun clearRecommendDialog() : Unit?
}
