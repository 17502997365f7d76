/*
 * Holds a request source type together with optional recommended-app and business-app lists.
 */
package unnamed

data class BrainAppResource (
    val requestSourceType: Int,
    val recommendAppList: List<AppResource2>? = null,
    val businessAppList: List<BrainBusinessRequest>? = null,
)
