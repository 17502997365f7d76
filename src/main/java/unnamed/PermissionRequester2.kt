/*
 * Lets callers request, grant or deny permissions by name, or clear them all.
 */
package unnamed

interface PermissionRequester2 {
    fun requestPermissions(vararg permissions: String?)

    fun grantPermissions(vararg permissions: String?)

    fun denyPermissions(vararg permissions: String?)

    fun clearPermissions()
}
