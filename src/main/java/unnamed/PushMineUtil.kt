package unnamed

import com.hihonor.intelligent.feature.minepage.push.model.GroupStrategy
import com.hihonor.servicecore.utils.Logger
import org.json.JSONObject

/** Checks and track fields for the mine page's push messages. */
object PushMineUtil {

    private const val TAG = "PushMineUtil"

    /**
     * Whether a mine-page push may be shown: "0" when it may, otherwise the code of the first
     * check that fails. The mine switch counts only for messages that are not about my phone.
     */
    @JvmStatic
    fun getHiboardResult(isMyPhone: Boolean): String {
        if (!ClosePolicy.isSignValid()) {
            return "result_code_error_sign_disagree"
        }
        if (!FastAppPushChecker.isLauncherVersionSupported()) {
            return "result_code_error_launcher_version_not_supported"
        }
        if (FastAppPushChecker.isLauncherHiBoardClosed()) {
            return "result_code_error_launcher_close"
        }
        if (FastAppPushChecker.isNotificationDisabled()) {
            return "result_code_error_notification_disable"
        }
        if (!isMyPhone && SwitchFacade.getCachedSwitchValue("switch_state_mine_new") != "on") {
            Logger.i(TAG, "mine page switch is closed")
            return "result_code_error_due_mine_switch_is_close"
        }
        if (FastAppPushChecker.isChildMode()) {
            return "result_code_error_due_child"
        }
        if (FastAppPushChecker.isTeenMode()) {
            return "result_code_error_due_teen"
        }
        return "0"
    }

    @JvmStatic
    fun checkHiBoardState(): String = getHiboardResult(false)

    /**
     * The message_setting track field: push on, toast on, group strategy 2, group strategy 1,
     * group title present.
     */
    @JvmStatic
    fun getTrackExt(notifyStyles: List<String>?, groupStrategy: GroupStrategy?): JSONObject {
        val pushEnabled = if (notifyStyles?.contains("1") == true) 1 else 0
        val toastEnabled = if (notifyStyles?.contains("2") != false) 1 else 0
        val strategyTwo = if (groupStrategy?.groupStrategy == "2") 1 else 0
        val strategyOne = if (groupStrategy?.groupStrategy == "1") 1 else 0
        val titlePresent = if (groupStrategy?.groupTitle != "") 1 else 0
        return JSONObject().put("message_setting", "$pushEnabled,$toastEnabled,$strategyTwo,$strategyOne,$titlePresent")
    }
}
