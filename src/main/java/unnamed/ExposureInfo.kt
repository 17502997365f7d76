package unnamed

interface ExposureInfo {

    fun getExposurePercent(): Int?

    var position: Int

    var exposureTime: Long

    var visiblePercent: Int

    val extra: Any?

    var visibilityFromDirection: Int

    val itemType: String?

    fun getExposureTag(): String {
        return "Exposure_layout_tg"
    }
}
