/*
 * Wraps a recommendation-dialog repository obtained through Provider5 and fetches the service anew
 * with get() on each call. remoteRecommendDialogInfo turns the fetch into a RecommendDialogResult,
 * while refreshDialog and shouldShowDialog let exceptions propagate. The repository must be
 * assigned before any call.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.dialog.RecommendDialogInfo
import kotlin.coroutines.cancellation.CancellationException

/**
 * 推荐弹窗UseCase
 */
class RecommendDialogUseCase {

    /**
     * Reading this before assignment throws; only remoteRecommendDialogInfo turns that into an
     * Error.
     */
    lateinit var recommendDialogRepository: Provider5<RecommendDialogService>

    /**
     * 远程获取推荐弹窗信息
     *
     * @param scene 场景值
     * @param source 业务来源
     * @return 远程获取推荐弹窗信息的结果
     */
    suspend fun remoteRecommendDialogInfo(
        scene: Int,
        source: Int
    ): RecommendDialogResult {
        // Any Throwable other than cancellation is caught, including an unassigned repository, and
        // is returned as Error rather than thrown.
        return try {
            val recommendDialogInfo = recommendDialogRepository.get().fetchRecommendDialog(scene, source)
            // Results from this path are never marked as cached.
            if (recommendDialogInfo != null) {
                RecommendDialogResult.Success(data = recommendDialogInfo, isCache = false)
            } else {
                RecommendDialogResult.Error(Throwable("recommendDialogInfo is null"))
            }
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation reach the caller instead of becoming an
            // Error.
            throw e
        } catch (e: Throwable) {
            RecommendDialogResult.Error(e)
        }
    }

    /**
     * 清除弹窗缓存结果
     */
    suspend fun refreshDialog() {
        recommendDialogRepository.get().clearRecommendDialog()
    }

    /**
     * 判断是否要显示弹窗
     */
    suspend fun shouldShowDialog(
        campaignId: String,
        scene: Int,
        eventName: String,
        source: Int,
        contentType: Int,
        id: Int,
        invokeData: String
    ): Boolean {
        // Only a result equal to true yields true; false or null yields false.
        return recommendDialogRepository.get()
            .reportDialogEvent(campaignId, scene, eventName, source, contentType, id, invokeData) == true
    }

    /**
     * 弹窗结果
     */
    sealed class RecommendDialogResult {
        data class Success(val data: RecommendDialogInfo, val isCache: Boolean) :
            RecommendDialogResult()

        data class Error(val error: Throwable) : RecommendDialogResult()
    }


}
