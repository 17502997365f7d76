package unnamed

/**
 * Told when a bound item enters or leaves exposure (RecyclerViewExposureHelper,
 * ViewGroupExposureHelper): its bound data, item type, position, whether it is now exposed, and on
 * leaving how long it was shown.
 */
interface ExposureListener<in BindExposureData> {
    fun onExposureStateChange(
        bindExposureData: BindExposureData,
        itemType: String?,
        position: Int,
        inExposure: Boolean,
        exposureDuration: String
    )
}
