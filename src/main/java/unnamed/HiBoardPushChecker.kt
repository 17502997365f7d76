/*
 * Decides whether a push may be shown by running a fixed chain of checks. It returns the
 * ResultCode2 of the first check that fails, or OK when all of them pass. Order matters: when
 * several conditions fail, only the earliest is logged and reported. Each check reads host state
 * from ServiceCardHost or a facade. Checks that need the application count a missing application
 * as a failure, except the HiBoard switch check, which then reports not closed.
 */
package unnamed

import android.provider.Settings
import com.hihonor.servicecore.utils.Logger

class HiBoardPushChecker : InfoProvider {
    override fun getInfo(): ResultCode2 {
        if (!isSigned()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Not Sign !")
            return ResultCode2.NOT_SIGN
        }

        if (!isLauncherSupportJump()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Launcher Not Support Jump !")
            return ResultCode2.LAUNCHER_NOT_SUPPORT_JUMP
        }

        if (isLauncherHiBoardSwitchClosed()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Launcher HiBoard Switch Closed !")
            return ResultCode2.LAUNCHER_HIBOARD_SWITCH_CLOSED
        }

        if (!isNotificationEnabled()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Notification Disabled !")
            return ResultCode2.NOTIFICATION_DISABLED
        }

        if (!isCardSwitchOn()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Card Switch Off !")
            return ResultCode2.CARD_SWITCH_OFF
        }

        if (isChildMode()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Chide Mode !")
            return ResultCode2.ACCOUNT_CHILD_MODE
        }

        if (isTeenageMode2()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Teenage Mode !")
            return ResultCode2.ACCOUNT_TEENAGE_MODE
        }

        if (isForeground()) {
            Logger.i("HiBoardPushCheck", "supportPush -> Foreground !")
            return ResultCode2.IS_FOREGROUND
        }

        return ResultCode2.OK
    }

    private fun isSigned(): Boolean {
        return ClosePolicy.isSigned()
    }

    private fun isLauncherSupportJump(): Boolean {
        // The launcher flag must equal exactly 1; any other value fails the check.
        val application = ServiceCardHost.getInstance().application ?: return false
        return AppInfoUtil.getXmlIdSafely(
            application,
            LAUNCHER_PACKAGE_NAME,
            XML_KEY_SUPPORT_JUMP
        ) == 1
    }

    private fun isLauncherHiBoardSwitchClosed(): Boolean {
        val application = ServiceCardHost.getInstance().application ?: return false
        // Unreadable setting is treated as not closed
        val value = try {
            Settings.Secure.getString(application.contentResolver, "piflow_news_state")
        } catch (e: SecurityException) {
            null
        }
        // Only the exact string "false" means closed; a missing setting (null) counts as open.
        return value == "false"
    }

    private fun isNotificationEnabled(): Boolean {
        val application = ServiceCardHost.getInstance().application ?: return false
        return AppInfoUtil.isNotificationEnabled(application)
    }

    private fun isCardSwitchOn(): Boolean {
        // Any result other than the exact string "on" counts as off.
        return ServiceCardHost.getInstance().actionHandler.resolveString("fastServiceSwitch", "on") == "on"
    }

    private fun isChildMode(): Boolean {
        return AccountFacade.isChild()
    }

    private fun isTeenageMode2(): Boolean {
        return ServiceCardHost.getInstance().decorator.isTeenageMode()
    }

    /**
     * Foreground needs both a resumed page tracker and a last slide that went in. If either host
     * object is not of the expected type, that half counts as false, and this check passes.
     */
    private fun isForeground(): Boolean {
        val pageManager = ServiceCardHost.getInstance().pageManager as? CardVisibilityTracker
        val v1Resumed =
            (null ?: (pageManager?.isResumed() ?: false)) ?: false
        val lastSlidIn =
            (ServiceCardHost.getInstance().store as? IconServiceCardSlideObserver)?.slidIn
                ?: false

        return v1Resumed && lastSlidIn
    }

    companion object {
        private const val LAUNCHER_PACKAGE_NAME = "com.hihonor.android.launcher"
        private const val XML_KEY_SUPPORT_JUMP = "supportJump"
    }
}
