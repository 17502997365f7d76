/*
 * Closed set of home-screen events: batches of app or folder actions, or one job-task action.
 */
package unnamed

sealed class HomeActions {
    /**
     * 应用相关事件
     */
    data class AppActions(val actions: List<AppAction>) : HomeActions()

    /**
     * 文件夹相关事件
     */
    data class FolderActions(val actions: List<FolderAction>) : HomeActions()

    /**
     * 任务相关事件
     */
    data class JobTaskActions(val action: JobTaskAction) : HomeActions()
}
