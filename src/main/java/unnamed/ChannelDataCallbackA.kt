/*
 * Click-report callback for ChannelManager.openDetailPage. When invoked with a request id and
 * track data, it forwards them to the shared report helper with the converted channel type, the
 * session start mode and the scene code.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ChannelDataCallbackA(
    private val channel: String,
    private val sessionStartMode: String,
    private val sceneCode: String
) : Lambda<Unit>(2), Function2<String, ClickItemTrackData, Unit> {

    override fun invoke(requestId: String, data: ClickItemTrackData) {
        ChannelManager.helper.reportCustomEvent(
            requestId,
            data,
            NetworkUtil2.toChannelType(channel),
            sessionStartMode,
            sceneCode
        )
    }
}
