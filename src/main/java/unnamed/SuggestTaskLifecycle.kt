/*
 * Keeps a locked history of the actions from loaded tasks and tells whether a new folder task
 * clashes with them. addTask records actions through addIfAbsent with ConflictPredicate, and
 * isConflictWithHistory reads that record. setUnfolded empties the history, while setFolded only
 * logs. Every read and write of history holds its monitor, so calls from different threads see a
 * consistent list.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import unnamed.HomeActions.FolderActions
import unnamed.HomeActions.JobTaskActions

/**
 * Description: HiLib Home View控制 历史任务记录管理
 */
class SuggestTaskLifecycle : FoldStateListener {

    /**
     * Shared by addTask, clearHistory and isConflictWithHistory, and also used as their lock.
     */
    private val history = ArrayList<HomeActions>()

    override fun setFolded(isSlideIn: Boolean) {
        Logger.i("HiLibraryEventTaskLifecycle", "onForeground isSlideIn=$isSlideIn, history size=${history.size}")
    }

    override fun setUnfolded(isSlideIn: Boolean) {
        Logger.i("HiLibraryEventTaskLifecycle", "onBackground isSlideIn=$isSlideIn")
        // Conflicts are judged only against tasks added since the last unfold.
        clearHistory("onBackground")
    }

    /**
     * 更新 [history]
     */
    fun addTask(loadTask: LoadAppTaskInfo) {
        synchronized(history) {
            // Tasks with this tag are never recorded, so they never cause a later conflict.
            if (loadTask.task == "post_local_from_tag_suggest_folder_ui_update") return@synchronized
            // The predicate compares the new action with recorded ones. The log line shows whether
            // it was added.
            val ret = history.addIfAbsent(loadTask.action, ConflictPredicate())
            Logger.d("HiLibraryEventTaskLifecycle", "addTask ret=$ret, taskInfo=${loadTask.task}")
        }
    }

    /**
     * 清空 [history]
     */
    fun clearHistory(from: String) {
        synchronized(history) {
            Logger.d("HiLibraryEventTaskLifecycle", "clearSuggestTaskHistoryList from=$from")
            history.clear()
        }
    }

    /**
     * 判断新任务是否与 [history] 有冲突
     */
    fun isConflictWithHistory(loadTask: LoadAppTaskInfo): Boolean {
        synchronized(history) {
            // Tasks whose action is not FolderActions never conflict.
            if (loadTask.action !is FolderActions) return false
            val loadActions = loadTask.action.actions
            Logger.d(
                "HiLibraryEventTaskLifecycle",
                "isConflictWithHistoryList, loadAction.actions=$loadActions, " +
                    "suggestTaskHistoryList.size=${history.size}, suggestTaskHistoryList=${history}"
            )
            history.forEach { action ->
                if (action is FolderActions) {
                    if (
                        loadActions.any { loadAction ->
                            action.actions.any { it.getAction() == loadAction.getAction() }
                        }
                    ) {
                        return true
                    }
                } else if (action is JobTaskActions) {
                    return true
                }
            }
            Logger.d("HiLibraryEventTaskLifecycle", "isConflictWithHistoryList ret=false")
            return false
        }
    }

    /**
     * Two JobTaskActions give true only when both the action string and the content (the
     * package or data the job is for) are equal. A FolderActions with "action_suggest_folder" gives true only against a FolderActions
     * that shares an action string. Every other pairing gives true.
     */
    private class ConflictPredicate : (HomeActions, HomeActions) -> Boolean {
        override fun invoke(add: HomeActions, p2: HomeActions): Boolean {
            if (add is JobTaskActions) {
                return if (p2 is JobTaskActions) {
                    add.action.action == p2.action.action && add.action.content == p2.action.content
                } else {
                    false
                }
            } else if (add is FolderActions) {
                val loadActions = add.actions
                return if (loadActions.any { it.getAction() == "action_suggest_folder" }) {
                    if (p2 is FolderActions) loadActions.any { loadAction -> p2.actions.any { it.getAction() == loadAction.getAction() } } else false
                } else {
                    true
                }
            }
            return true
        }
    }
}
