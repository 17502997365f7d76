/*
 * Contract for reporting and tracking events by id, message code and ordered extras, and for
 * flushing the listed modules.
 */
package unnamed

interface ReportListener {
    fun reportEvent(eventId: Int, msgCode: String, extra: LinkedHashMap<String, String>)

    fun reportEventInfo(reportBean: SignStatusProvider)

    fun flush(reportModules: List<Int>)

    fun trackEvent(eventId: Int, msgCode: String, extra: LinkedHashMap<String, String>)
}
