/*
 * Gates a scene request by account state. It returns 0 to pass, 2 when not signed and 3 for a
 * child account, and the signing check runs first.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class HiBoardInterceptor : SceneInterceptor {
    companion object {
        private const val TAG = "HiBoardInterceptor"
    }

    override suspend fun toResult(request: SceneMessage): Int {
        Logger.d(TAG, "HIBOARD_SCENE_DATA HiBoardInterceptor")
        if (!ClosePolicy.isSigned()) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA HiBoardInterceptor not sign")
            return 2
        }
        if (AccountFacade.isChild()) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA HiBoardInterceptor is child")
            return 3
        }
        return 0
    }
}
