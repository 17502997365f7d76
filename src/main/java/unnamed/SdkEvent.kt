/*
 * Bundles an event code, id and string map and forwards them to its ReportListener on report().
 */
package unnamed

//SDK事件
class SdkEvent(
    private val code: Int, private val eventId: String,
    private val map: LinkedHashMap<String, String>,
    private var sdkTracker: ReportListener
) {
    fun report() {
        sdkTracker.reportEvent(code, eventId, map)
    }
}
