/*
 * Holds a remote app list alongside the apps to remove and the apps to add.
 */
package unnamed

data class InitializeRemoteAppResult(
    val appList: List<AppResource2>,
    val needRemoveApps: List<AppResource2>,
    val needAddApps: List<AppResource2>
)
