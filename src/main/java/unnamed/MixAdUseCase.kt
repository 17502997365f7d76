/*
 * Reports mixed-feed ad data to the HOS service. reportMixAdData keeps the entries that are
 * commercial and not filtered, and takes their fastAppInfo. It serializes that list as JSON and
 * sends it as the params of a resourceEntry request through the HosCallClient instance. The call
 * is enqueued, so the function returns without waiting for the response.
 */
package unnamed

import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types

import java.lang.reflect.ParameterizedType

/**
 * 广告混排数据的领域层处理类
 *
 * 核心功能：
 * - 筛选出需要上报的商业广告混排数据（即 isCommercialData=true 且 isFilterData=false 的数据）
 * - 使用 HosCallClient 将混排数据上报到 resourceEntry 接口
 *
 */
class MixAdUseCase {

    /**
     * 把带有商业属性且未被过滤的数据上报给 resourceEntry 接口
     * @param [list] 广告混排数据列表
     */
    suspend fun reportMixAdData(list: List<FastAppMix>) {
        // 筛选出有商业属性且没有被过滤的数据
        val dataList = list.filter { it.isCommercialData() && !it.isFilterData() }
            .map { it.fastAppInfo }

        // Nothing is sent when no entry qualifies, and that includes an empty input list.
        if (dataList.isEmpty()) {
            Logger.d(TAG, "there is no commercial data to report, return")
            return
        }
        Logger.d(TAG, "dataList to be report: $dataList")
        // This is the type given to the JSON serializer, so the list is written as an array of
        // UniformModel.
        val uniformJsonType: ParameterizedType = Types.newParameterizedType(List::class.java, UniformModel::class.java)
        val request: HosRequest = HosRequest.Builder().setMethod(RESOURCE_ENTRY)
            .setParams(dataList.toJson(uniformJsonType))
            .build()
        Logger.d(
            TAG, "request hos comData size: %s, fastAppInfo.toJson: %s ", dataList.size,
            dataList.toJson(uniformJsonType)
        )
        // Only onResponse is overridden, and the response is just logged, never returned to the
        // caller.
        HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
            override fun onResponse(response: HosResponse) {
                Logger.i(TAG, "report commercialData success")
            }
        })
    }

    companion object {
        private const val RESOURCE_ENTRY = "resourceEntry"
        private const val TAG = "MixAdUseCase"
    }
}
