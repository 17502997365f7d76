/*
 * Reads the piflow_news_state secure setting on each call and returns 4 only when it is exactly
 * the string "false"; a missing setting or any other value returns 0.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

/**
 * 读取 Settings.Secure 中的 piflow_news_state 开关位。
 *
 * 值为 "false" 时视为关闭。
 */
class SettingsInterceptor : SceneInterceptor {

    /**
     * 过滤器处理入口。
     *
     * @return 开关关闭时返回 4，否则返回 0
     */
    override suspend fun toResult(request: SceneMessage): Int {
        Logger.d(TAG, "HIBOARD_SCENE_DATA SettingsInterceptor")
        val value = Settings.Secure.getString(globalContext.contentResolver, "piflow_news_state")
        // Case sensitive: "False" or a null value counts as open.
        val finish = value == "false"
        Logger.i(TAG, "HIBOARD_SCENE_DATA SettingsInterceptor status=$value isClose=$finish")
        return if (finish) 4 else 0
    }

    companion object {
        private const val TAG = "SettingsInterceptor"
    }
}
