package unnamed

import com.hihonor.intelligent.feature.push.data.network.model.SupportBusiness

/**
 *
 * @param pushRepository PushRepository
 */
class PushUseCase3(private val pushRepository: PushRepository) {
    /**
     * 上传token到服务端
     *
     * @param pushToken token
     * @param trigger SupportBusiness
     * @param businessData 业务数据
     */
    suspend fun updatePushToken(
        pushToken: String?,
        trigger: SupportBusiness?,
        businessData: String?
    ): Boolean {
        // Any exception thrown by the repository is reported as false, so the caller only ever
        // sees a Boolean.
        return runCatching {
            pushRepository.updatePushToken(pushToken, trigger, businessData)
        }.getOrDefault(false)
    }
}
