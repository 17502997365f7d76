/*
 * A scene interceptor that asks the launcher, on every call, whether it supports push jumps, logs
 * the answer and returns it as an Int.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * Launcher 拦截器类
 * 用于检查当前启动器是否支持推送跳转功能
 */
class LauncherInterceptor : SceneInterceptor {
    companion object {
        private const val TAG = "LauncherInterceptor"
    }

    /**
     * 0 when the launcher supports the jump, otherwise 1.
     */
    override suspend fun toResult(request: SceneMessage): Int {
        Logger.d(TAG, "HIBOARD_SCENE_DATA LauncherInterceptor")
        val launcherIsSupportJump = AndroidUtil2.isLauncherSupportJump()
        Logger.i(TAG, "HIBOARD_SCENE_DATA LauncherInterceptor isSupportPushJump=$launcherIsSupportJump")
        // The result has only two values: a supporting launcher gives 0 and any other launcher
        // gives 1.
        return if (launcherIsSupportJump) {
            0
        } else {
            1
        }
    }
}
