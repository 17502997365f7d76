/*
 * Immutable options for one remote app loading job: start and refresh flags, last update time,
 * caller name and a unique id.
 */
package unnamed

data class LoadRemoteAppJobInfo(
    val isColdStart: Boolean,
    val isGetAllLauncherAppList: Boolean,
    val lastUpdateTime: Long,
    val invokeFrom: String,
    val isLoadByFolder: Boolean = false,
    val isBackstageRefresh: Boolean = false,
    val uniqueId: String,
    val isRequestRemoteData: Boolean = true,
)
