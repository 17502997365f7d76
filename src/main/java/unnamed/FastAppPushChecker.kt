/*
 * Decides whether a fast-app push popup may be shown by checking the signature, launcher version,
 * minus-one screen setting, notifications, a cached switch, child and teen modes, and foreground
 * state. checkFastAppPush runs these checks in a fixed order and returns the code of the first one
 * that fails. Each helper wraps a single system, account or utility query.
 */
package unnamed

import android.provider.Settings
import androidx.lifecycle.Lifecycle
import com.hihonor.servicecore.utils.Logger

/**
 * 推送快应用弹窗前的状态检查器
 */
object FastAppPushChecker {
    /**
     * Because the order is fixed, a device in both child and teen mode gets
     * result_code_error_due_child. A disabled notification setting is reported before the switch
     * check is reached.
     */
    fun checkFastAppPush(): String  {
        //检测签名一致性
        if(!ClosePolicy.isSignValid()){
            Logger.i("PushFastAppUtil", "push fastApp error: SignStatus error")
            return "result_code_error_sign_disagree"
        }
        if (!isLauncherVersionSupported()) {
            Logger.i("PushFastAppUtil", "push fastApp error: launcher version error")
            return "result_code_error_launcher_version_not_supported"
        }
        if (isLauncherHiBoardClosed()) {
            Logger.i("PushFastAppUtil", "push fastApp error: launcher Close HiBoard")
            return "result_code_error_launcher_close"
        }
        if(isNotificationDisabled()){
            return "result_code_error_notification_disable"
        }
        // Only the exact cached value "off" blocks the push. Any other returned value lets it
        // pass.
        if (SwitchFacade.getCachedSwitchValue("fastServiceSwitch") == "off") {
            Logger.i("PushFastAppUtil", "push fastApp error: fastAppFloor close")
            return "result_code_error_switch_off"
        }
        if (isChildMode()) {
            Logger.i("PushFastAppUtil", "push fastApp error: child  model")
            return "result_code_error_due_child"
        }
        if (isTeenMode()) {
            Logger.i("PushFastAppUtil", "push fastApp error:  teenage model")
            return "result_code_error_due_teen"
        }
        // Blocks only when the owner is RESUMED and the panel is expanded. Either condition alone
        // passes.
        if (MainDiModule.hiboardLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED && FastAppUtils.isExpanded()) {
            Logger.i("PushFastAppUtil", "push fastApp error: is foreground")
            return "result_code_error_is_foreground"
        }
        return "0"
    }

    /**
     * Launcher负一屏是否关闭
     */
    fun isLauncherHiBoardClosed():Boolean{
        // Settings.Secure.getString returns null for a missing key. So only the exact string
        // "false" counts as closed, and an absent setting counts as open.
        return Settings.Secure.getString(
            AppContext.getGlobalContext().contentResolver,
            "piflow_news_state"
        ) == "false"
    }
    /**
     * 是否是儿童模式
     */
    fun isChildMode(): Boolean {
        return AccountFacade.isChild()
    }

    /**
     * 通知取消时，无法弹窗
     */
    fun isNotificationDisabled():Boolean{
        val notificationEnabled = NotificationChecker.isNotificationEnabled()
        return !notificationEnabled
    }
    /**
     * Launcher版本是否支持
     */
    fun isLauncherVersionSupported(): Boolean {
        return AndroidUtil2.isLauncherSupportJump()
    }
    /**
     * 是否是青少年模式
     */
    fun isTeenMode(): Boolean {
        return AccountFacade.isTeenager()
    }

}
