/*
 * Declares a read-only title and subtitle, either of which may be null.
 */
package unnamed

interface ItemInfo {
    val title: String?
    val subtitle: String?
}
