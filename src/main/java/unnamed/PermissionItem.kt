package unnamed

/**
 * One permission: its name (the permission string, or the label that the permission list shows)
 * with the description shown under it.
 */
data class PermissionItem(val name: String, val description: String = "") {
    /** The permission string that a request hands on. */
    val permission: String
        get() = name
}
