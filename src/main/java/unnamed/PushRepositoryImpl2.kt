/*
 * Reports a push token, its supported business info and namespace to the push service, then turns
 * the reply into a success flag.
 */
package unnamed

import com.hihonor.intelligent.feature.push.data.network.model.PushRequest
import com.hihonor.intelligent.feature.push.data.network.model.SupportBusiness
import com.hihonor.servicecore.utils.Logger

/**
 * 推送信息存储类
 */
internal class PushRepositoryImpl2 : PushRepository {

    /**
     * 上报推送Token
     *
     * @param tokenValue 推送服务Token
     * @param supportBusiness 支持业务信息
     * @param namespace 命名空间
     *
     * @return 是否上报成功
     */
    override suspend fun updatePushToken(
        tokenValue: String?,
        supportBusiness: SupportBusiness?,
        namespace: String?,
    ): Boolean {
        return try {
            Logger.i("PushRepositoryImpl", "updatePushToken")
            val bodyPush = PushRequest(tokenValue, supportBusiness, namespace)

            val push = PushMessageManagerHolder.pushRetrofitService.registerPushToken(bodyPush)
            Logger.i("PushRepositoryImpl", "update resp: %s", push)
            // Success only when the response code is exactly the string "1"; any other code,
            // including null, yields false.
            val resp = "1" == push.code
            resp
        } catch (error: Throwable) {
            Logger.e("PushRepositoryImpl", error)
            false
        }
    }

    companion object
}
