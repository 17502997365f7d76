/*
 * Runs an account check on a background coroutine, allowing only one at a time, and decides
 * whether a dialog may appear over the current top activity. launchDialogCheck is the entry point:
 * it calls createNewJob only when no job exists or the last one has finished or been cancelled.
 * The job builds an intent flagged with checkAccount=1 and passes it to whatever dispatcher
 * DispatchManager finds for it. canShowDialog and isBaseDialogShowing only check the activity's
 * type and its resumed flag.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.ui.activity.BaseDialogActivity
import com.hihonor.express.presentation.ui.activity.ChildDialogActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object AccountDialogDispatchHelper2 {
    //检查弹窗显示状态的job
    private var checkJob: Job? = null
    private var dialogShowing: Boolean = false

    fun launchDialogCheck(activity: Activity) {
        if (checkJob == null) {
            AppLogger.d("there are no jobs, create a new one")
            createNewJob(activity)
        } else {
            // A finished or cancelled job is replaced, while a running one causes the new request
            // to be dropped.
            if (checkJob!!.isCompleted || (!checkJob!!.isActive && checkJob!!.isCancelled)) {
                AppLogger.d("current check job is completed or canceled so create a new job")
                createNewJob(activity)
            } else {
                AppLogger.d("current job is running, drop the new one")
            }
        }
    }

    fun createNewJob(activity: Activity) {
        // The check runs on Dispatchers.Default, so handleIntent executes off the main thread.
        checkJob = CoroutineScope(Dispatchers.Default).launch {
            //检查账号
            val intent = Intent().apply {
                this.putExtra("checkAccount", 1)
            }
            // If no dispatcher matches the intent, the job ends without doing anything.
            val dispatcher = DispatchManager.findDispatcher(intent)
            dispatcher?.handleIntent(activity, intent)
        }
    }

    /**
     * @return true, 如果当前Activity不是子Activity,可以直接弹窗；如果当前Activity是子Activity，只有当该子Activity的父Activity正在显示时才可以弹窗
     */
    fun canShowDialog(topActivity: Activity) =
        topActivity !is ChildDialogActivity || isBaseDialogShowing(topActivity)

    /**
     * @return true, 表示当前Activity有自己的子Activity栈(BaseActivity)，表示该Activity可以显示，或已经显示出来；自己维护的子Activity栈可以点击弹窗；
     */
    fun isBaseDialogShowing(topActivity: Activity): Boolean {
        // For example, a BaseDialogActivity with resumed = true returns true, and any other
        // activity type returns false.
        return if (topActivity is BaseDialogActivity) {
            topActivity.resumed
        } else
            false
    }

    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }
}
