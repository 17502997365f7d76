package unnamed

import com.hihonor.intelligent.feature.push.data.network.model.SupportBusiness

/**
 * Where the push module reports its push token: true when the server took it.
 */
interface PushRepository {
    suspend fun updatePushToken(
        tokenValue: String?,
        supportBusiness: SupportBusiness?,
        namespace: String?,
    ): Boolean
}
