/*
 * Fetches the module list and refreshed module data for a page over one network service. Each
 * method wraps its request in a single pipeline entry with an endpoint path and sends it through
 * MineDependencies.mineRetrofitService. It accepts only the first response entry, and only when
 * that entry's status is HTTP 200 and its data code is "1". Every failure, including a thrown
 * exception, ends as null, so callers cannot tell an error from an empty answer.
 */
package unnamed

import com.hihonor.intelligent.feature.minepage.data.network.model.MineRequestParam
import com.hihonor.intelligent.feature.minepage.data.network.model.ModuleRequest
import com.hihonor.intelligent.feature.minepage.data.network.model.RefreshDataRequest
import com.hihonor.intelligent.feature.minepage.data.network.model.RequestPipelineData
import com.hihonor.intelligent.feature.minepage.domain.model.MineRefreshDataModel
import com.hihonor.intelligent.feature.minepage.domain.model.ModuleModel
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import java.net.HttpURLConnection

internal class ContentCardRepositoryImpl {

    companion object {
        private const val TAG = "ContentCardRepositoryImpl"
    }

    suspend fun firstRequestMineData(
        mineModuleRequest: ModuleRequest,
    ): List<ModuleModel>? {
        return try {
            val requestPipelineData = RequestPipelineData(
                "/v1/my/module/list",
                mineModuleRequest
            )
            val pipelineData = listOf(requestPipelineData)
            val mineRequestParam = MineRequestParam("1", pipelineData)
            val result = MineDependencies.mineRetrofitService.fetchMineData(mineRequestParam)
            // A null service result throws at !!. Like any other exception, it is caught below and
            // returned as null.
            val moduleModel = result!!.responsePipeline?.getOrNull(0)
            // Both checks must hold. For example, status 200 with code "0" returns null. An empty
            // response pipeline also returns null, because getOrNull(0) then yields null.
            if (moduleModel?.statusCode == HttpURLConnection.HTTP_OK &&
                moduleModel.data?.code == "1"
            ) {
                moduleModel.data?.data?.moduleListModelList
            } else {
                null
            }
        } catch (e: Exception) {
            Logger.e(TAG, "firstRequestMineData error: ${e.message}")
            null
        }
    }

    suspend fun refreshData(mineRefreshRequest: RefreshDataRequest): MineRefreshDataModel? {
        return try {
            val requestPipelineData = RequestPipelineData(
                "/v1/my/module/refresh",
                mineRefreshRequest,
            )
            val jsonData = listOf(requestPipelineData)
            val requestParam = MineRequestParam("1", jsonData)
            val refreshData =
                MineDependencies.mineRetrofitService.fetchMineDashboard(requestParam)
            val refreshContent =
                refreshData!!.responsePipeline?.getOrNull(0)
            if (refreshContent?.statusCode == HttpURLConnection.HTTP_OK &&
                refreshContent.data?.code == "1"
            ) {
                // The refresh timestamp is written only on success, before the payload is read.
                SPUtils.save(
                    AppContext.globalContext,
                    "HIBOARD_MINE_PAGE",
                    "MINE_REFRESH_SUCCESS_KEY",
                    System.currentTimeMillis()
                )
                // This can still be null when the payload is missing, even though the success
                // timestamp has already been saved.
                refreshContent.data?.data
            } else null
        } catch (e: Exception) {
            Logger.e(TAG, "refreshData, error ${e.message}")
            null
        }
    }
}
