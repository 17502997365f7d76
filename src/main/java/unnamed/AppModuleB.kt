package unnamed

/**
 * The names of the app modules' asynchronous jobs: what triggered the app-icon reload (the
 * initialize or the suggest module) and the call types of a job (add it, start its sync, remove it),
 * as the use cases write them into FolderAsyncAppData.
 */
object AppModuleB {
    const val INITIALIZE_RELOAD_APP_ICON_ASYNC_JOB_REFRESH = "initialize_reloadAppIcon-async-job-refresh"
    const val SUGGEST_RELOAD_APP_ICON_ASYNC_JOB_REFRESH = "suggest_reloadAppIcon-async-job-refresh"

    const val ASYNC_CALL_TYPE_ADD = "async_call_type_add"
    const val ASYNC_CALL_TYPE_START_SYNC = "async_call_type_start_sync"
    const val ASYNC_CALL_TYPE_REMOVE = "async_call_type_remove"
}
