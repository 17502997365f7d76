/*
 * Wraps a repository, created on first use, and turns featured-category loads into Success or
 * Error results. Local loads wrap the repository value in Success directly. Remote loads first
 * read the recommendation switch, then query the repository under a 15-second timeout, mapping
 * timeouts, exceptions and null responses to the same Error. The other calls pass straight through
 * to the repository.
 */
package unnamed

import android.content.Context
import com.hihonor.hos.api.operation.GroupResourceLoadedListener
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.FeaturedCategoryRepositoryImpl
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.req.FeaturedCategoryReq
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.withTimeout

class FeaturedCategoryUseCase {
    private val repository by lazy { FeaturedCategoryRepositoryImpl() }

    private val repo
        get() = repository

    sealed class Result {
        data class Success(val data: FeaturedCategory) : Result()
        data class Error(val error: Throwable) : Result()
    }

    suspend fun getHosData(context: Context, key: String, spaceInfoList: ArrayList<SpaceInfo>, groupResourceLoadedListener: GroupResourceLoadedListener) {
        Logger.d(TAG, "log_hos_featured ->getHosData")
        repo.getHosData(context,key, spaceInfoList,groupResourceLoadedListener)
    }

    suspend fun getSpaceInfoList2(featuredCategoryId: Int): List<SpaceInfo>? {
        return  repo.getSpaceInfoList(featuredCategoryId)
    }

    /**
     * No try here, so a repository exception propagates to the caller instead of becoming Error.
     */
    suspend fun loadLocalCategory(): Result = Result.Success(repo.localFeaturedCategory())


    suspend fun loadRemoteCategory(): Result {
        val recommendationSwitch = SwitchFacade.fetchSwitchStatus("hiboard_recommendationSwitch")
        // Only the exact string "off" sends 0; any other switch value sends 1.
        val recommendSwitch = if (recommendationSwitch == "off") 0 else 1
        return try {
            // A timeout throws TimeoutCancellationException, which is an Exception, so the catch
            // below reports it as the same Error as a null response.
            withTimeout(15000L) {
                val featuredCategoryReq = FeaturedCategoryReq(recommendSwitch)
                val featuredCategory = repo.remoteFeaturedCategory(featuredCategoryReq)
                featuredCategory?.let { Result.Success(it) }
                    ?: Result.Error(Throwable("data is null error"))
            }
        } catch (error: Exception) {
            Logger.e(TAG, error)
            Result.Error(Throwable("data is null error"))
        }
    }

    companion object {
        private const val TAG = "FeaturedCategoryUseCase"
    }
}
