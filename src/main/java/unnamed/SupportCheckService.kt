package unnamed

import com.hihonor.intelligent.feature.push.data.network.model.SupportBusiness

/**
 * 支持性检查服务接口
 */
interface SupportCheckService {
    /**
     * 检查是否支持指定业务
     *
     * @param realCardId 卡片 ID（可为空）
     * @param business 业务类型对象（可为空）
     * @param packagesName 包名（可为空）
     */
    suspend fun checkSupport(
        realCardId: String?,
        business: SupportBusiness?,
        packagesName: String?
    ): Boolean?
}
