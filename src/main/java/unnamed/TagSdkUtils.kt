/*
 * Sets up the content-tag SDK and opens its tag settings page. initTagSdk picks the server
 * environment and initialises SceneTagService with the global context. It then marks itself done
 * and runs a one-time reset gated by a stored flag. Both the reset and the settings jump remove
 * the content-tag binding keyed by the device's udid and OAID.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.hihonor.hm.content.tag.ContentTagActivity
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import unnamed.SceneTagService.clearContentTag
import unnamed.SceneTagService.init as initialize
import unnamed.SceneTagService.removeContentTagBinding

object TagSdkUtils {
    private var isInit = false

    /**
     * 初始化TagSDK
     */
    fun initTagSdk() {
        Logger.d("TagSdkUtils", "initTagSdk,isInit: $isInit")
        // The in-memory flag turns later calls into no-ops until the process restarts.
        if (isInit) {
            return
        }
        // Builds that are not SSL-safe turn on debug mode and use PRO only when EV contains "prd",
        // otherwise SIT; SSL-safe builds always use PRO.
        if (!BuildConfigEx.isSSLSafe1()) {
            TagSdkConfig.setDebugMode(true)
            Logger.d("TagSdkUtils", "hiboard EV: ${DeviceUtils.EV}")
            if (DeviceUtils.EV.contains("prd")) {
                Environment2.PRO
            } else {
                Environment2.SIT
            }
        } else {
            Environment2.PRO
        }.let {
            SceneTagService.init(AppContext.getGlobalContext(), it)
            isInit = true
            // 仅在重置后第一次清理
            resetTagSdk()
        }
    }

    /**
     * 拉起标签设置页面
     */
    fun jumpToTagSettingActivity(context: Context) {
        // Any exception is caught and logged, so callers never see a failure even when the page
        // does not open.
        kotlin.runCatching {
            Logger.d("TagSdkUtils", "jumpToTagSettingActivity,1,getBindId,oaid:${DeviceIdManager.honorOaId}")
            val bindId = DeviceIds(
                DeviceIdManager.udid, DeviceIdManager.honorOaId
            )
            SceneTagService.removeContentTagBinding(bindId)
            Logger.d("TagSdkUtils", "jumpToTagSettingActivity,2, startJump ,bindId: $bindId")
            val intent = Intent(context, ContentTagActivity::class.java)
            AndroidUtil2.startActivityWithOptions(
                context,
                intent,
                ResourceIdResolver.getActivityOpenEnterAnim(),
                ResourceIdResolver.getActivityOpenExitAnim()
            )
        }.onFailure {
            Logger.e("TagSdkUtils", "jumpToTagSettingActivity ERROR")
            Logger.e("TagSdkUtils", it)
        }
    }


    /**
     * 重置TagSDK，一次性逻辑
     */
    private fun resetTagSdk() {
        // Only a stored value of 1 triggers the reset, and writing 0 afterwards keeps it from
        // running on later launches.
        val resetTagSdk = HiBoardLocalSp.resetTagSdk
        Logger.d("TagSdkUtils", "resetTagSdk reset isResetTagSdk: ${resetTagSdk}")
        if (resetTagSdk == 1) {
            Logger.d("TagSdkUtils", "resetTagSdk reset")
            val bindId =
                DeviceIds(DeviceIdManager.udid, DeviceIdManager.honorOaId)
            SceneTagService.removeContentTagBinding(bindId)
            SceneTagService.clearContentTag(bindId)
            HiBoardLocalSp.resetTagSdk = 0
        }
    }

}
