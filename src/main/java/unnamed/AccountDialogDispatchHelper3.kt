package unnamed

import android.content.Intent
import com.hihonor.intelligent.app.activity.BaseChildDialogActivity
import com.hihonor.intelligent.app.activity.ChildDialogActivity
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.core.base.dispatch.impl.AccountDispatcher
import com.hihonor.intelligent.dispatch.presentation.DispatchManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.startActivitySafely

internal object AccountDialogDispatchHelper {

    /**
     * This stays null until setWorkSpaceManager runs. Until then, triggers treat the workspace as
     * not on HiBoard and isWorkSpaceSlideIn returns false.
     */
    private var workSpaceManager: IWorkSpaceManager? = null

    /**
     * 记录当前的工作区管理器。
     * @param manager IWorkSpaceManager
     */
    fun setWorkSpaceManager(manager: IWorkSpaceManager) {
        workSpaceManager = manager
    }

    var dialogShowing = false

    var dialogIntentTag = 0

    /**
     * 账号Dialog触发：
     *  1. 工作区已恢复且位于HiBoard中时，分发弹出事件并启动子Dialog
     *  2. 否则子Dialog页面处于前台时，更新蒙版
     */
    fun onAccountDialogTrigger() {
        // The child dialog is started only when the workspace is resumed on HiBoard. Otherwise an
        // already resumed dialog page just has its cover updated.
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
        // A launch failure is only logged, and the caller receives no signal.
        runCatching {
            val business = Intent(AppContext.getApplication(), ChildDialogActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Together with NEW_TASK, this clears the existing task, so the launched dialog
                // starts a fresh task instead of stacking on old activities.
                addFlags(32768)// Intent.FLAG_ACTIVITY_CLEAR_TASK
                // The tag's value at launch time goes with the intent.
                putExtra("dialogIntentTag", dialogIntentTag)
            }
            startActivitySafely(AppContext.getApplication(), business)
        }.onFailure {
            Logger.e("AccountDialogDispatchHelper", it)
        }
    }

    private fun updateDialogCover(showCover: Boolean) {
        val topActivity = LocalActivityManager.getTopActivity()
        if (topActivity is BaseChildDialogActivity) {
            // If no dialog is shown yet and a cover is wanted, a resumed dialog page that is not
            // itself a ChildDialogActivity launches one. Otherwise only the cover visibility
            // changes.
            if (!topActivity.isDialogShown() && showCover) {
                if (topActivity.isActResumed() && topActivity !is ChildDialogActivity) {
                    startChildDialog()
                }
            } else {
                // 进入侧滑状态隐藏蒙版
                topActivity.isShowDialogAndCoverView(showCover)
            }
        }
    }

    private fun isChildDialogResumed(): Boolean {
        val topActivity = LocalActivityManager.getTopActivity()
        return topActivity is BaseChildDialogActivity && topActivity.isActResumed()
    }

    /**
     * 分发账号检查事件。
     */
    fun dispatchAccountCheck() {
        val intent = Intent().putExtra("checkAccount", 1)
        DispatchManager.getDispatchPresenter(intent)?.dispatch(intent)
    }

    /**
     * 关闭子Dialog
     */
    fun finishChildDialog() {
        // Only a ChildDialogActivity on top is finished, and other top activities are left alone.
        LocalActivityManager.getTopActivity()?.let {
            if (it is ChildDialogActivity) {
                it.finish()
            }
        }
    }
}
