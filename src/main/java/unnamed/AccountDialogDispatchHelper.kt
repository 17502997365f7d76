/*
 * Coordinates account-related dialogs as one process-wide object. dispatch starts a background
 * account-check job, passing an intent tagged checkAccount=1 to the presenter that DispatchManager
 * picks, and drops new requests while that job is still running. onAccountDialogTrigger reads the
 * stored workspace manager and the top activity from LocalActivityManager. It either launches the
 * child dialog page in a fresh task or adjusts the cover on a child dialog page already in front.
 * The flags and dialogIntentTag are plain fields with no locking, and the workspace checks stay
 * false until setWorkSpaceManager has been called.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.DispatchManager
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.app.activity.ChildDialogActivity as AppChildDialogActivity
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.impl.AccountDispatcher
import com.hihonor.intelligent.dispatch.presentation.DispatchManager as AppDispatchManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 用于账号相关的弹窗分发的帮助类
 */
object AccountDialogDispatchHelper {

    private const val TAG: String = "AccountDialogDispatchHelper"

    /**
     * Holds the last launched check job; it is only ever replaced, never reset to null, so
     * dispatch decides by the job's state rather than by null.
     */
    private var job: Job? = null

    // Its setter takes another JVM name: setDialogShowing below is the other flag's.
    @set:JvmName("setDialogShowingState")
    var isDialogShowing: Boolean = false

    /**
     * Writes the same flag as isDialogShowing's setter; there is no separate dispatching field.
     */
    fun setDispatching(dispatching: Boolean) {
        isDialogShowing = dispatching
    }

    /**
     * 没有正在运行的检查任务时，创建新任务进行账号检查分发
     */
    fun dispatch(
        activity: Activity,
        updateDialogDispatchListener: RuleCheckCallBck? = null,
        needPrompt: Boolean = true
    ) {
        Logger.d(
            "FEED_DISPATCH:AccountDialogDispatchHelper",
            "doDispatch activity = $activity,needPrompt = $needPrompt"
        )
        // Read once into a local so Kotlin can smart-cast it and every check below looks at the
        // same job.
        val currentJob = job
        if (currentJob != null) {
            // A finished or cancelled job lets a new check start. A job that is still active means
            // this request is dropped, and its listener and needPrompt are discarded rather than
            // queued.
            if (currentJob.isCompleted || (!currentJob.isActive && currentJob.isCancelled)) {
                Logger.d(TAG, "current check job is completed or canceled so create a new job")
                //重新分发
                createNewJob(activity, updateDialogDispatchListener, needPrompt)
            } else {
                Logger.d(TAG, "current job is running, drop the new one")
            }
            return
        }
        Logger.d(TAG, "there are no jobs, create a new one")
        createNewJob(activity, updateDialogDispatchListener, needPrompt)
    }

    private fun createNewJob(
        activity: Activity,
        updateDialogDispatchListener: RuleCheckCallBck?,
        needPrompt: Boolean
    ) {
        // Each launch builds its own CoroutineScope, so the job has no parent, isn't cancelled
        // with any lifecycle, and keeps the activity referenced until it ends.
        job = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            val intent = Intent().putExtra("checkAccount", 1)
            // If no presenter matches the intent, the job simply completes, and the next dispatch
            // call starts a new one.
            val dispatcher: IDispatchPresenter? = DispatchManager.dispatcher(intent)
            dispatcher?.dispatch(
                activity,
                intent,
                updateDialogDispatchListener,
                needPrompt
            )
        }
    }

    /**
     * Passes a resumed activity that descends from the feed's BaseDialogActivity, but not the
     * feed's ChildDialogActivity itself, which is matched by exact class name.
     */
    fun canDispatchTo(topActivity: Activity): Boolean {
        return topActivity.javaClass.name != FEED_CHILD_DIALOG
                && isDialogActivity(topActivity)
    }

    fun isDialogActivity(activity: Activity?): Boolean {
        // A null activity matches neither type, so it gives false. The feed's dialog pages
        // (FeedDialogActivity extends BaseDialogActivity) are out of the build this session: the
        // base's name stands for the is-check and the lifecycle for its isResumed flag, which
        // BaseDialogActivity sets in onResume and clears in onPause.
        activity ?: return false
        // Climbs the superclass chain comparing names; if no ancestor has that name, the loop ends
        // with type == null.
        var type: Class<*>? = activity.javaClass
        while (type != null && type.name != FEED_BASE_DIALOG) {
            type = type.superclass
        }
        // An activity that isn't a LifecycleOwner counts as not resumed.
        return type != null && (activity as? LifecycleOwner)?.lifecycle?.currentState
            ?.isAtLeast(Lifecycle.State.RESUMED) == true
    }

    private const val FEED_BASE_DIALOG = "com.hihonor.feed.ui.base.BaseDialogActivity"
    private const val FEED_CHILD_DIALOG = "com.hihonor.feed.ui.base.ChildDialogActivity"


    /**
     * Null until setWorkSpaceManager runs; the readers below treat null as neither resumed nor
     * slid in.
     */
    private var workSpaceManager: IWorkSpaceManager? = null

    /**
     * 记录当前的工作区管理器。
     * @param manager IWorkSpaceManager
     */
    fun setWorkSpaceManager(manager: IWorkSpaceManager) {
        workSpaceManager = manager
    }

    /**
     * Separate from isDialogShowing; the two are set through different setters and never affect
     * each other.
     */
    private var dialogShowing = false

    fun getDialogShowing(): Boolean = dialogShowing

    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    /**
     * Copied into every child dialog launch intent as the dialogIntentTag extra, so it must be set
     * before a trigger or cover update launches the page.
     */
    private var dialogIntentTag = 0

    fun getDialogIntentTag(): Int = dialogIntentTag

    fun setDialogIntentTag(tag: Int) {
        dialogIntentTag = tag
    }

    /**
     * 账号Dialog触发：
     *  1. 工作区已恢复且位于HiBoard中时，分发弹出事件并启动子Dialog
     *  2. 否则子Dialog页面处于前台时，更新蒙版
     */
    fun onAccountDialogTrigger() {
        // When the manager is unset, paused or not slid in, only a child dialog page that is
        // already resumed gets its cover updated; if neither case holds, the trigger does nothing.
        if (isWorkSpaceResumedOnHiBoard(workSpaceManager)) {
            // 通知上层账号Dialog已弹出
            AccountDispatcher.dispatchAccountDialogShownEvent()
            startChildDialog()
        } else if (isChildDialogResumed()) {
            updateDialogCover(true)
        }
    }

    fun isWorkSpaceSlideIn(): Boolean {
        return workSpaceManager?.isSlideIn() ?: false
    }

    /**
     * 判断工作区已恢复且位于 HiBoard 中
     */
    private fun isWorkSpaceResumedOnHiBoard(manager: IWorkSpaceManager?): Boolean {
        return manager != null && manager.isResume() && manager.isSlideInHiBoard()
    }

    private fun startChildDialog() {
        // Errors while building or starting the intent are logged and not passed on to the
        // trigger's caller.
        runCatching {
            // NEW_TASK is needed because the start comes from the application context; CLEAR_TASK
            // empties the hosting task first, so repeated launches don't stack pages.
            val business = Intent(AppContext.getApplication(), AppChildDialogActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("dialogIntentTag", dialogIntentTag)
            }
            startActivitySafely(AppContext.getApplication(), business)
        }.onFailure {
            Logger.e("AccountDialogDispatchHelper", it)
        }
    }

    fun updateDialogCover(showCover: Boolean) {
        val topActivity = LocalActivityManager.topActivity
        // Only BaseChildDialogActivity pages are affected. When the dialog is hidden and a cover
        // is requested, a resumed page other than the app's ChildDialogActivity triggers a fresh
        // child dialog launch. In every other case the page itself is told to show or hide its
        // dialog and cover.
        if (topActivity is BaseChildDialogActivity) {
            if (!topActivity.isDialogShown() && showCover) {
                if (topActivity.isActResumed() && topActivity !is AppChildDialogActivity) {
                    startChildDialog()
                }
            } else {
                // 进入侧滑状态隐藏蒙版
                topActivity.isShowDialogAndCoverView(showCover)
            }
        }
    }

    private fun isChildDialogResumed(): Boolean {
        val topActivity = LocalActivityManager.topActivity
        return topActivity is BaseChildDialogActivity && topActivity.isActResumed()
    }

    /**
     * 分发账号检查事件。
     */
    fun dispatchAccountCheck() {
        // Unlike dispatch, this runs on the caller's thread through the app-side manager, with no
        // job tracking and no activity.
        val intent = Intent().putExtra("checkAccount", 1)
        AppDispatchManager.findPresenter(intent)?.dispatch(intent)
    }

    /**
     * 关闭子Dialog
     */
    fun finishChildDialog() {
        // Only the app's ChildDialogActivity is finished; any other top activity, or none, is left
        // alone.
        LocalActivityManager.topActivity?.let {
            if (it is AppChildDialogActivity) {
                it.finish()
            }
        }
    }
}
