/*
 * Read-only item shape: type, title, version, priority, optional string list.
 */
package unnamed

interface DisplayItem {
    val type: Int
    val title: String
    val version: Int
    val items: List<String>?
    val priority: Int
}
