package unnamed

/**
 * The special events of a commercial (HOS) icon service that SpecialEventReporter hands on; the
 * event name is the action name that the HOS special-event bundle carries ("actionName").
 */
enum class EventType {
    CALL_DEEPLINK_RESULT,
    FAILED_EXPOSURE,
    DO_COMMON_EVENT;

    fun getEventName(): String = name
}
