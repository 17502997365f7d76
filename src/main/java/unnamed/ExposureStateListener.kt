package unnamed

/**
 * Told when an item of a feed list comes into view (ExposureHelper): its bound data, its exposure
 * key (the item type), its position, whether it replaces an item already shown, how long it has
 * been shown so far, the time it started and whether it outlived the exposure cycle.
 */
interface ExposureStateListener {
    fun onExposureStateChanged(
        bindExposureData: Any,
        exposureKey: String?,
        position: Int,
        isReplaced: Boolean,
        appVersion: String?,
        locatedType: String?,
        isOverRunCycle: Boolean
    )
}
