/*
 * Launches a feedback page for a DialogProvider and keeps the provider and its AgCardCallback in a
 * map keyed by the provider's DialogMessage key. showDialog registers the pair, builds the intent
 * and hands the launch to PopupManager3 through a PopupConfigInfo whose optionDialog lambda either
 * starts FeedbackActivity or finishes an open one. Later, createDialog, getCallback and getHandler
 * look the pair up by the same key. cancelDialog is the only path that removes an entry and calls
 * onCancel.
 */
package unnamed

import android.app.Activity
import android.app.ActivityOptions
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import com.hihonor.intelligent.app.activity.BaseActivity
import com.hihonor.intelligent.feedback.ui.FeedbackActivity
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

internal object FeedbackDialogManager {
    private val TAG = javaClass.name
    /**
     * Entries stay after a successful launch; only cancelDialog removes them, including when
     * showDialog fails.
     */
    private val pendingCallbacks = HashMap<Long, FeedbackBundle>()

    /**
     * 注册一个反馈回调。
     *
     * @param key 用于唯一标识反馈回调的长整型键值。
     * @param feedback 反馈回调对象，包含了处理反馈的处理程序和回调函数。
     */
    private fun register(key: Long, feedback: FeedbackBundle) {
        // An existing entry for the key is dropped without calling its onCancel, so a second
        // registration silently replaces the first.
        pendingCallbacks.takeIf { it.containsKey(key) }
            ?.run { pendingCallbacks.remove(key) }
        pendingCallbacks[key] = feedback
    }

    /**
     * 根据消息对象取消对应的对话框。
     *
     * 取消与之关联的反馈对象，并从待处理的反馈列表中移除。
     *
     * @param dialogMsg 需要取消对应对话框的消息对象。
     */
    fun cancelDialog(dialogMsg: DialogMessage) {
        // 根据消息的key取消反馈
        pendingCallbacks[dialogMsg.key]?.callback?.onCancel()
        // An unknown key skips onCancel and the remove does nothing.
        pendingCallbacks.remove(dialogMsg.key)
    }

    /**
     * 创建对话框
     * @param context 上下文对象，用于创建对话框
     * @param msg 对话框消息对象，用于获取对话框的键
     * @param finishCallback 结果回调函数，用于处理对话框结果
     * @return 创建的对话框，如果找不到对应的反馈Holder，则返回null
     */
    fun createDialog(
        context: Activity,
        msg: DialogMessage?,
        finishCallback: ResultCallback13<Void?, Void?>
    ): AlertDialog? = pendingCallbacks[msg?.key]?.handler?.createDialog(context, getCallback(msg), finishCallback)

    fun showDialog(context: Context, handler: DialogProvider, callback: AgCardCallback): Boolean {
        val msg = handler.getHost()
        try {
            // The pair is registered before anything that can throw, so the catch below can always
            // undo it through cancelDialog.
            register(msg.key, FeedbackBundle(handler, callback))
            val intent = msg.toIntent()
            if (context !is BaseActivity) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK;
                // CLEAR_TASK also empties that task first.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            intent.setClass(context, FeedbackActivity::class.java)
            val option = ActivityOptions.makeBasic()
            // 1：全屏窗口模式
            HnFrameworkUtils.setLaunchWindowingMode(option, 1, context)
            launchFeedbackActivity(context, intent, option.toBundle())
            // True only means the popup request was handed over; startActivity runs later inside
            // the optionDialog lambda, and its failure is not reported here.
            return true
        } catch (e: Exception) {
            cancelDialog(msg)
            Logger.e(TAG, "showDialog->e:%s", e.message)
        }
        return false
    }

    /**
     * 安全地展示一个对话框。
     * 如果对话框不为空且当前未显示，则尝试显示该对话框。
     * 在此过程中可能会捕获并处理因Token无效导致的异常。
     *
     * @param dialog 要展示的对话框，可以为null。
     */
    fun showDialogSafely(dialog: Dialog?) {
        try {
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
            }
        } catch (e: WindowManager.BadTokenException) {
            // Only BadTokenException is swallowed; any other exception from show propagates to the
            // caller.
            Logger.e(TAG, e)
        }
    }

    private fun launchFeedbackActivity(context: Context, intent: Intent, extras: Bundle) {
        // The NORMAL policy; the block either opens or closes the feedback page.
        val policy = PopupConfigInfo(
            SchedulePolicy.NORMAL, optionDialog = { show, callback ->
                FeedbackActivity.setPopupCallback(callback)
                // 不展示时关闭已打开的反馈页面
                if (!show) {
                    // Finishes the first FeedbackActivity found among the tracked activities; if
                    // none is found, nothing happens.
                    LocalActivityManager.activities.firstNotNullOfOrNull { if (it is FeedbackActivity) it else null }?.finish()
                } else {
                    try {
                        callback.onShow()
                        // onShow comes first; on failure onResult is called so the popup
                        // callback still gets a result.
                        context.startActivity(intent, extras)
                    } catch (e: Exception) {
                        Logger.e(TAG, "showDialog->e:%s", e.message)
                        callback.onResult()
                    }
                }
            }
        )
        PopupManager3.instance.dismissPopup(policy)
    }

    /**
     * Null when msg is null or its key is not registered.
     */
    fun getCallback(msg: DialogMessage?): AgCardCallback? = pendingCallbacks[msg?.key]?.callback

    fun getHandler(msg: DialogMessage?): DialogProvider? = pendingCallbacks[msg?.key]?.handler

    private data class FeedbackBundle(
        val handler: DialogProvider,
        val callback: AgCardCallback
    )
}
