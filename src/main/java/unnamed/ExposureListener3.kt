/*
 * A single-method callback that reports an item's exposure change with its data, type, position
 * and duration.
 */
package unnamed

/**
 * 曝光监听器
 */
fun interface ExposureListener3<BindExposureData> {
    fun onExposureStateChange(
        bindExposureData: BindExposureData,
        itemType: String?,
        position: Int,
        inExposure: Boolean,
        exposureDuration: String?
    )
}
