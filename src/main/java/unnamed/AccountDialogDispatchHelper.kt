package unnamed

import android.app.Activity
import android.content.Intent
import com.hihonor.feed.dispatch.api.IDispatchPresenter
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.dispatch.presenter.DispatchManager
import com.hihonor.feed.ui.base.BaseDialogActivity
import com.hihonor.feed.ui.base.ChildDialogActivity
import com.hihonor.feed.ui.page.base.FeedDialogActivity
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 用于账号相关的弹窗分发的帮助类
 */
object AccountDialogDispatchHelper {

    private const val TAG: String = "AccountDialogDispatchHelper"

    private var job: Job? = null

    var isDialogShowing: Boolean = false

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
        val currentJob = job
        if (currentJob != null) {
            // Only one check runs at a time. A call arriving while it runs is dropped, not queued,
            // so its listener gets nothing from that call.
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
        job = CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            // The same intent picks the presenter and is passed to it. With no presenter the job
            // does nothing.
            val intent = Intent().putExtra("checkAccount", 1)
            val dispatcher: IDispatchPresenter? = DispatchManager.dispatcher(intent)
            dispatcher?.dispatch(
                activity,
                intent,
                updateDialogDispatchListener,
                needPrompt
            )
        }
    }

    fun canDispatchTo(topActivity: Activity): Boolean {
        // The target must be a resumed dialog activity that is not a ChildDialogActivity.
        return topActivity !is ChildDialogActivity
                && isDialogActivity(topActivity)
    }

    fun isDialogActivity(activity: Activity?): Boolean {
        // A null activity matches neither type, so it gives false.
        return (activity is BaseDialogActivity && activity.isResumed) ||
                (activity is FeedDialogActivity && activity.isResumed)
    }

}
