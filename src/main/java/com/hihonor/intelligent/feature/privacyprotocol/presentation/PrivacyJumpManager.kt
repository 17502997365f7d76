/*
 * Opens privacy-protocol screens by name. privacyJumpByName maps the name to an activity class
 * through dispatchClassByName and prepares the intent. For the sign page it hands a popup config
 * to PopupManager, whose lambda decides whether to launch; every other page is started at once
 * through jumpToTargetPage. jumpToTargetPage adds an extra and flags, then picks a plain,
 * exception-guarded or animated start. jumpToPersonalSetting starts the personal center by class
 * name, and getInstance returns one shared instance held by InstanceHolder.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.core.app.ComponentActivity
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ChangeDetailsActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ExtendActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.OpenLicenseActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PermissionShowActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacyActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PrivacySignActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.UserAgreementActivity
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import unnamed.AndroidUtil2
import unnamed.AppContext
import unnamed.LocalActivityManager
import unnamed.PopupCallback
import unnamed.PopupManager
import unnamed.ResourceIdResolver
import unnamed.SchedulePolicy

/**
 * 隐私跳转
 *
 */
class PrivacyJumpManager : IPrivacyJump {
    /**
     * 隐私跳转
     *
     */
    override fun privacyJumpByName(activityName: String, isDialog: Boolean, context: Context?, intent: Intent?) {
        Logger.d(TAG, activityName)
        // Uses the caller's context when given, otherwise the app-wide one.
        val globalContext = context ?: AppContext.getGlobalContext()
        // The caller's intent is changed in place. Its flags are reset to 0 so none carry over,
        // and CLEAR_TASK is added back only when the isClearTask extra is true. With no intent, a
        // new empty Intent is used.
        val targetIntent = intent?.apply {
            flags = 0
            if (getBooleanExtra("isClearTask", false)) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                Logger.d(TAG, " FLAG_ACTIVITY_CLEAR_TASK")
            }
        } ?: Intent()
        // An unknown name is logged and nothing is started.
        val targetClass = dispatchClassByName(activityName)
        if (targetClass == null) {
            Logger.e(TAG, "target Activity class is null")
            return
        }
        // setClass replaces any component the caller's intent already named.
        targetIntent.setClass(globalContext, targetClass)
        if (activityName == "PrivacySignActivity") {
            // For the sign page the launch is deferred. The lambda first gives the callback to
            // PrivacySignActivity, whether or not the popup may show.
            val config = PopupConfigInfo(SchedulePolicy.NORMAL) { canShow, callback ->
                PrivacySignActivity.setCallback(callback)
                // When showing is refused, any open PrivacySignActivity tracked by
                // LocalActivityManager is finished and no launch happens.
                if (!canShow) {
                    LocalActivityManager.activities.find { it is PrivacySignActivity }?.finish()
                    return@PopupConfigInfo
                }
                // onShow runs before the start is tried, and the callback is passed on so a failed
                // start can report onDismiss.
                callback?.onShow()
                jumpToTargetPage(activityName, isDialog, globalContext, targetIntent, callback)
            }
            // When the lambda runs, and whether it runs, is decided by PopupManager.
            PopupManager.showPopup(config)
        } else {
            // Other pages launch immediately with no popup callback.
            jumpToTargetPage(activityName, isDialog, globalContext, targetIntent)
        }
    }

    /**
     * 加载 Class
     *
     */
    private fun dispatchClassByName(activityName: String) = when (activityName) {
        "PermissionActivity" -> PermissionShowActivity::class.java
        "ChangeDetailsActivity" -> ChangeDetailsActivity::class.java
        // 隐私
        "PrivacyActivity" -> PrivacyActivity::class.java
        // 三方开源许可协议
        "open_license" -> OpenLicenseActivity::class.java
        // 用户协议
        "UserAgreementActivity" -> UserAgreementActivity::class.java
        // 隐私签署
        "PrivacySignActivity" -> PrivacySignActivity::class.java
        // 扩展
        "ExtendActivity" -> ExtendActivity::class.java

        else -> null
    }

    /**
     * 跳转对应的页面
     *
     * @param activityName 组件名称
     * @param isDialog 是否是对话框
     * @param context 上下文
     * @param intent 跳转使用的Intent
     * @param callback 调度框架回调
     */
    private fun jumpToTargetPage(
        activityName: String,
        isDialog: Boolean,
        context: Context,
        intent: Intent,
        callback: PopupCallback? = null
    ) {
        // Every page except open_license gets the intent_flag extra.
        if (activityName != "open_license") {
            intent.putExtra("intent_flag", "intent_on_line_flag")
        }

        // 跳转激活承载的Activity如果不是Activity，需要添加FLAG_ACTIVITY_NEW_TASK标志
        if (context !is ComponentActivity) {
            // Starting an activity from a context that is not an activity needs NEW_TASK. The
            // check is against androidx.core ComponentActivity, so activities that do not extend
            // it also get the flag.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            Logger.d(TAG, " FLAG_ACTIVITY_NEW_TASK")
        }
        // Non-dialog pages start through startActivitySafely, with no transition animation.
        if (!isDialog) {
            // Activity跳转到Activity
            context.startActivitySafely(intent)
            return
        }
        // 隐私签署页直接启动，其他对话框带转场动画启动
        if (activityName == "PrivacySignActivity") {
            // A failed start is reported through onDismiss, after onShow has already been called
            // in the popup lambda.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.d(TAG, "start dialog exception $e")
                // fail callback
                callback?.onDismiss()
            }
        } else {
            // Other dialog pages start with the activity-open enter and exit animations.
            AndroidUtil2.startActivityWithOptions(
                context,
                intent,
                ResourceIdResolver.getActivityOpenEnterAnim(),
                ResourceIdResolver.getActivityOpenExitAnim()
            )
        }
    }

    /**
     * 跳转到个人设置页面
     *
     * @param context
     */
    internal fun jumpToPersonalSetting(context: Context) {
        // The target is named by a string rather than a class reference, and any exception, such
        // as an unresolved component, is logged and swallowed.
        try {
            val intent = Intent()
            intent.component = ComponentName(
                context,
                "com.hihonor.intelligent.feature.person.presentation.ui.PersonalCenterActivity"
            )
            // The extra uses the same string as both key and value.
            intent.putExtra("IS_SPLIT_ACTIVITY", "IS_SPLIT_ACTIVITY")
            AndroidUtil2.startActivityWithOptions(
                context,
                intent,
                ResourceIdResolver.getActivityOpenEnterAnim(),
                ResourceIdResolver.getActivityOpenExitAnim()
            )
        } catch (e: Exception) {
            Logger.e(TAG, e)
        }
    }

    companion object {
        private const val TAG = "PrivacyJumpManager"

        /**
         * 获取单例
         *
         * @return 单例对象
         */
        fun getInstance() = InstanceHolder.getInstance()
    }

    /**
     * singleton holder
     *
     */
    private object InstanceHolder {
        /**
         * Kotlin creates this once, on first access to InstanceHolder, so getInstance always
         * returns the same object.
         */
        val INSTANCE = PrivacyJumpManager()

        /**
         * 获取单例
         *
         * @return 单例对象
         */
        fun getInstance(): PrivacyJumpManager {
            return INSTANCE
        }
    }
}
