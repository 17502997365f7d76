/*
 * Holds a space's code, integer type, and optional title, icon and extra.
 */
package unnamed

class SpaceInfo2(
    val spaceCode: String,
    val type: Int,
    val title: String?,
    val icon: String?,
    val extra: String?
)
