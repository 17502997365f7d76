/*
 * Menu commands for an app shortcut: Factory.create maps an integer action code to a subclass.
 * Each subclass writes that same code into action in its init block, and doAction runs the command
 * against a ShortcutInfo. Share delegates to DropActionHelper, while details and drop-screen
 * launch activities as the shortcut's user. Uninstall hands off to UninstallEmptyActivity through
 * intent extras and a static listener, and remove asks the launcher interface to control a
 * downloading app, posting a LiveEventBus event on success. UninstallCommand reads callback when
 * doAction runs, so callback must be assigned before then.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.app.TaskStackBuilder
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.data.ShortcutInfo
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

import unnamed.AppContext3
import unnamed.LauncherInterfaceManager
import unnamed.MLFrameworkUtils
import unnamed.StringUtils2
import unnamed.ToastHelper
import unnamed.UserHandleWrapper

/**
 * 工具栏各菜单项的Command
 */
abstract class DropActionCommand internal constructor() : MenuSizeProvider {

    /**
     * Drop意图
     */
    var action = 0

    /**
     * DropActionListener callback
     */
    var callback: DropActionListener? = null

    /**
     * 执行意图对应的动作
     * @param context context
     * @param info info
     */
    open fun doAction(context: Context, info: ShortcutInfo?) {}

    /**
     * 获取Command的MaxRows
     * @return
     */
    override fun getMaxRows(): Int {
        // Returns the action code itself, so a ShareCommand (0) reports 0 rows and a
        // ShowDetailsCommand (30) reports 30.
        return action
    }

    /**
     * 获取Command的MaxColumns
     * @return
     */
    override fun getMaxColumns(): Int {
        // Same value as getMaxRows, so both axes report the action code.
        return action
    }

    /**
     * Command执行结果监听
     */
    interface DropActionListener {
        /**
         * Command完成时回调
         * @param status 完成状态
         * @param action 回调携带的动作值
         */
        fun onDropAction(status: Int, action: Int?)
    }

    /**
     * 获取Command的ShareCommand
     */
    class ShareCommand() : DropActionCommand() {
        init {
            // Matches the code that Factory.create maps to ShareCommand.
            action = 0
        }

        override fun doAction(context: Context, info: ShortcutInfo?) {
            Logger.d(TAG, "ShareCommand share")
            // The share label comes from the application context's resources rather than the
            // supplied context, and the shortcut info is passed on even when null.
            DropActionHelper.shareApp(
                context,
                AppContext3.context.resources.getString(R.string.magic_library_menu_share_label), info
            )
        }


    }

    /**
     * 获取Command的ShowDetailsCommand
     */
    class ShowDetailsCommand() : DropActionCommand() {

        init {
            // 30 is the code Factory.create maps to this command.
            action = 30
        }

        override fun doAction(context: Context, info: ShortcutInfo?) {
            Logger.d(TAG, "ShowDetailsCommand doAction: $info")
            // A null shortcut makes the command do nothing.
            info ?: return
            try {
                val packageName = info.mPackageName
                var intent: Intent? = null
                // Without a package name no intent is built, and the later steps run with a null
                // intent.
                if (packageName != null) {
                    intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", packageName, null)
                    )
                }

                var destIntent: Array<Intent>? = null
                if (intent != null) {
                    // Pins the intent to the activity the package manager resolves for it; if none
                    // resolves, the component becomes null.
                    intent.component = intent.resolveActivity(context.packageManager)
                }

                // Only the first intent of the built stack is launched, which is the intent itself
                // when the target declares no parent activity.
                TaskStackBuilder.create(context)?.let { taskStackBuilder ->
                    taskStackBuilder.addNextIntentWithParentStack(intent)?.let {
                        destIntent = it.intents
                    }
                }

                if ((destIntent != null) && destIntent!!.isNotEmpty()) {
                    val finalIntent = destIntent!![0]
                    Logger.d(TAG, "show detail for : $packageName")
                    val user = info.mUser
                    // The launch happens only when the shortcut carries a user handle; otherwise
                    // nothing starts.
                    user?.let {
                        MLFrameworkUtils.startActivityAsUser(context, finalIntent, Bundle(), user)
                    }
                }
            } catch (e: Exception) {
                // Any exception while building or launching the intent is logged and swallowed.
                Logger.e(TAG, "ShowDetailsCommand doAction error: $e")
            }
        }


    }

    /**
     * 获取Command的UninstallCommand
     */
    class UninstallCommand() : DropActionCommand() {

        init {
            // 1 matches the Factory code for uninstall.
            action = 1
        }

        @SuppressLint("WrongConstant")
        override fun doAction(context: Context, info: ShortcutInfo?) {
            Logger.d(TAG, "UninstallCommand doAction shortcutInfo:$info")
            info ?: return
            try {
                Logger.d(TAG, "UninstallCommand doAction : ${info.mPackageName}")
                // The activity reads this static listener when the uninstall result arrives, so it
                // must be stored before the activity starts; a later UninstallCommand overwrites
                // it.
                UninstallEmptyActivity.setCommandCallback(callback)
                val uninstallIntent = Intent(context, UninstallEmptyActivity::class.java)
                // These extra keys must match the ones UninstallEmptyActivity reads in onCreate.
                uninstallIntent.putExtra(
                    "extra_package_name",
                    info.mPackageName
                )
                uninstallIntent.putExtra("extra_user", info.mUser)
                uninstallIntent.putExtra("extra_app_name", info.appName)
                // CLEAR_TASK together with NEW_TASK starts the empty activity in a fresh task, and
                // NEW_TASK also allows starting it from a non-activity context.
                uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivitySafely(context, uninstallIntent)
            } catch (e: Exception) {
                Logger.e(TAG, "UninstallCommand doAction error: $e")
            }
        }

    }

    /**
     * 获取Command的RemoveCommand
     */
    class RemoveCommand() : DropActionCommand() {

        init {
            // 2 matches the Factory code for remove.
            action = 2
        }

        override fun doAction(context: Context, info: ShortcutInfo?) {
            Logger.d(TAG, "RemoveCommand doAction: $info")
            info ?: return
            try {
                val downloadInfo = info.downLoadInfo
                var bundle: Bundle? = null
                // Only shortcuts with download info produce a bundle; all others do nothing.
                if (downloadInfo != null) {
                    bundle = Bundle().apply {
                        putInt("downloadState", downloadInfo.getStatus())
                        putFloat("downloadProgress", downloadInfo.getRatio())
                        putString("downloadIcon", downloadInfo.getSummary())
                        putString("packageName", downloadInfo.packageName())
                        putString("appName", downloadInfo.appName())
                    }
                }
                if (bundle != null) {
                    LauncherInterfaceManager.getInstance()
                        .controlDownloadingApp(bundle, 3) {
                            val successes = it?.getBoolean("result")
                            Logger.i(TAG, "RemoveCommand doAction result: $successes")
                            // A null bundle counts as failure, so the remove event is posted only
                            // on an explicit true.
                            if ((successes != null) && successes) {
                                val removeEvent = LiveEventBus.get(
                                    "magic_library_menu_remove_event",
                                    Boolean::class.java
                                )
                                removeEvent.post(true)
                            }
                        }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "RemoveCommand doAction error: $e")
            }
        }

    }

    /**
     * 获取Command的DropScreenCommand
     */
    class DropScreenCommand() : DropActionCommand() {

        init {
            // 6 matches the Factory code for drop screen.
            action = 6
        }

        override fun doAction(context: Context, info: ShortcutInfo?) {
            val packageName = info?.appName
            // The blank check reads appName, and that same value is later passed as the package
            // name for the launch tip.
            if ((packageName == null) || StringUtils2.isBlank(packageName)) {
                return
            }
            try {
                val targetPackageName = packageName!!
                // With the dialog enabled, the launch waits for confirmation through
                // ResultCallback; otherwise it starts at once.
                if (DropActionHelper.isDropScreenDialogEnabled(context)) {
                    DropActionHelper.showDropScreenDialog(
                        context,
                        targetPackageName,
                        object : DropActionHelper.ResultCallback {
                            override fun onResult(isSuccess: Boolean) {
                                if (isSuccess) {
                                    // A declined dialog, or a shortcut without a user, launches
                                    // nothing and shows no toast.
                                    info?.mUser?.let {
                                        startOnDisplay(
                                            context,
                                            info.intent,
                                            targetPackageName,
                                            UserHandleWrapper(it)
                                        )
                                    }
                                }
                            }
                        })
                } else {
                    val user = info?.mUser
                    user?.let {
                        startOnDisplay(
                            context,
                            info?.intent,
                            targetPackageName,
                            UserHandleWrapper(user)
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "DropScreenCommand doAction error: $e")
            }
        }

        /**
         * Launches the intent as the given user on the display whose id is DropActionHelper.limit,
         * then shows a tip. A non-positive id, a null intent or a thrown exception all fall
         * through to the failure toast at the end.
         */
        private fun startOnDisplay(
            context: Context,
            intent: Intent?,
            packageName: String,
            mUser: UserHandleWrapper
        ) {
            val pcDisplayId = DropActionHelper.limit
            if (pcDisplayId <= 0 || intent == null) {
                Logger.i(TAG, "startActivity pcDisplayId = ")
            } else {
                try {
                    val options = ActivityOptions.makeBasic()
                    // launchDisplayId needs API 26, so on older versions the options carry no
                    // target display.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        options.launchDisplayId = pcDisplayId
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (context != null) {
                        MLFrameworkUtils.startActivityAsUser(
                            context,
                            intent,
                            options.toBundle(),
                            mUser.getUserHandle()
                        )
                    }
                    DropActionHelper.showDropScreenTip(context, packageName)
                    // Returning here skips the failure toast below.
                    return
                } catch (e: ActivityNotFoundException) {
                    Logger.e(TAG, "startActivity failed.")
                } catch (e: SecurityException) {
                    Logger.e(TAG, "startActivity failed for checking.")
                } catch (e: Exception) {
                    Logger.e(TAG, "startActivity catch Exception")
                }
            }

            // 启动失败时提示用户
            if (context != null) {
                val tip = context.resources.getString(R.string.magic_library_menu_drop_screen_failed_tip)
                ToastHelper.showToast(context, tip)
            }
        }

    }

    /**
     * TAG is shared by every nested command class for logging.
     */
    companion object Factory {
        private const val TAG = "MenuManager_DropActionCommand"

        /**
         * 创建功能栏Command
         * @param action Drop意图
         */
        fun create(action: Int): MenuSizeProvider? {
            Logger.d(TAG, "getDropActionCommand action: $action")
            // Codes other than 0, 1, 2, 6 and 30 give null, so callers must handle a missing
            // command.
            return when (action) {
                0 -> ShareCommand()
                1 -> UninstallCommand()
                2 -> RemoveCommand()
                6 -> DropScreenCommand()
                30 -> ShowDetailsCommand()
                else -> null
            }
        }
    }
}
