/*
 * Reports a line id to the location service and maps the reply to a boolean: true only when the
 * response code equals "1".
 */
package unnamed

import com.hihonor.intelligent.feature.workspace.data.network.model.LocationRequest
import com.hihonor.servicecore.utils.Logger

/**
 * 位置数据仓库实现
 */
class LocationRepositoryImpl : AsyncChecker {
    /**
     * 上报位置
     * @param lineId 位置信息
     * @return 上报是否成功
     */
    override suspend fun checkCondition(lineId: String?): Boolean {
        return runCatching {
            val response = IntelligentServiceLocator.locationRetrofitService.reportLocation(
                LocationRequest(lineId),
            )
            Logger.i(TAG, "report location result ${response.code}")
            "1" == response.code
        }.getOrElse {
            Logger.e(TAG, it)
            false
        }
    }

    companion object {
        private const val TAG = "LocationRepositoryImpl"
    }
}
