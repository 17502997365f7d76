package unnamed

interface ExposureInfo {

    val exposurePercent: Int?

    var position: Int

    var exposureTime: Long

    var visiblePercent: Int

    val extra: Any?

    var visibilityFromDirection: Int

    val itemType: String?

    fun getExposureTag(): String {
        return ExposureTags.getExposureTag(this)
    }

    /** The tag every exposure view shares unless it gives its own. */
    object ExposureTags {
        fun getExposureTag(info: ExposureInfo): String {
            return "Exposure_layout_tg"
        }
    }
}
