/*
 * Contract for an item whose exposure is tracked, holding mutable timing, visibility and position
 * state; only the tag has a default.
 */
package unnamed

interface ExposureTarget {
    fun getItemObject(): Any?
    fun getItemType(): String?
    var exposureTime: Long
    var exposureStartTime: Long
    var visiblePercent: Int
    var visibilityFromDirection: Int

    fun getExposureTag(): String {
        return "Exposure_layout_tg"
    }

    var position: Int
    fun getExposurePercent(): Int?
    val itemData: Any?
}
