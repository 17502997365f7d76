/*
 * Callback reporting that an item's exposure state changed at a list position.
 */
package unnamed

interface ExposureListener2<in BindExposureData> {
    fun onExposureStateChange(
        data: BindExposureData,
        sessionId: String?,
        position: Int,
        isExposure: Boolean,
        presetId: String
    )
}
