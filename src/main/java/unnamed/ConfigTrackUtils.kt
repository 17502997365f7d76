/*
 * Builds ordered parameter maps for a config request and for its failure, logs each map, then
 * reports it as a tracking event through the track service held by ServiceContainer.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object ConfigTrackUtils {
    private const val TAG = "HiLibraryHosConfigTrackUtils"

    fun trackConfigRequest(
        requestId: String,
        requestScene: String,
    ) {
        val map = linkedMapOf(
            "request_port_name" to "0",
            "request_id" to requestId,
            "request_scene" to requestScene
        )
        Logger.d(TAG, "trackConfigRequest map=%s", map)
        // The safe call skips reporting when no track service is available.
        ServiceContainer.instance.getTrackService()
            ?.trackEvent(0, "887801010014", map)
    }

    fun trackConfigRequestFail(
        requestId: String,
        errorCode: String,
        requestScene: String
    ) {
        // A failure adds a fixed result code of -1 next to the caller's error code.
        val map = linkedMapOf(
            "request_port_name" to "0",
            "request_id" to requestId,
            "result_code" to "-1",
            "error_code" to errorCode,
            "request_scene" to requestScene
        )
        Logger.d(TAG, "trackConfigRequestFail map=%s", map)
        ServiceContainer.instance.getTrackService()
            ?.trackEvent(0, "887801010015", map)
    }
}
