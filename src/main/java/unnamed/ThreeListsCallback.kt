/*
 * Receives three nullable lists of PermissionItem results in one callback.
 */
package unnamed

interface ThreeListsCallback {
    fun onResults(
        pluginTypeSet: List<PermissionItem>?,
        outputSet: List<PermissionItem>?,
        spokenTableSet: List<PermissionItem>?
    )
}
