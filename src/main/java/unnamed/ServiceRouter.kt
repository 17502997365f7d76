/*
 * Turns every report of the icon service card into one tracker call. Each override passes a fixed
 * event name to track, which adds the icon_service_card_ prefix and hands a copy of the parameters
 * to AnalyticsDelegate. No call keeps state or checks the parameters.
 */
package unnamed

/**
 * The app's report hook of the icon service card (set by IconServiceCardAdapter as the host's
 * router): each report goes to the app's tracker as an event named after its kind, with the
 * report's parameters.
 */
class ServiceRouter : Router {

    /**
     * params defaults to an empty map for reports that carry none, such as trackPageHide.
     */
    private fun track(eventId: String, params: Map<String, String> = emptyMap()) {
        // LinkedHashMap copies params and keeps their order. For example, trackCardClick becomes
        // the event icon_service_card_card_click.
        AnalyticsDelegate.trackEventMap(0, "$EVENT_PREFIX$eventId", LinkedHashMap(params))
    }

    override fun trackPageShow(params: Map<String, String>) = track("page_show", params)
    override fun trackPageHide() = track("page_hide")
    override fun trackResultData(params: Map<String, String>) = track("result_data", params)
    override fun trackMoreShow(params: Map<String, String>) = track("more_show", params)
    override fun trackCardShow(params: Map<String, String>) = track("card_show", params)
    override fun trackResult(params: Map<String, String>) = track("result", params)
    override fun trackMoreClick(params: Map<String, String>) = track("more_click", params)
    override fun trackCardClick(params: Map<String, String>) = track("card_click", params)
    override fun trackFeedback(params: Map<String, String>) = track("feedback", params)
    override fun trackError(params: Map<String, String>) = track("error", params)
    override fun trackFixedMenu(params: Map<String, String>) = track("fixed_menu", params)
    override fun trackMenuType(params: Map<String, String>) = track("menu_type", params)
    override fun trackAction(params: Map<String, String>) = track("action", params)

    override fun report(params: Map<String, String>) = track("push_stage", params)
    override fun reportTagged(params: Map<String, String>) = track("push_tagged", params)
    override fun reportFailure(params: Map<String, String>) = track("push_failure", params)
    override fun reportError(params: Map<String, String>) = track("push_error", params)
    override fun reportService(params: Map<String, String>) = track("push_service", params)
    override fun reportExposeFailed(params: Map<String, String>) = track("expose_failed", params)
    /**
     * reportTime and setTimeParams both send icon_service_card_time, and the response, request and
     * valid_response reports likewise share names with their set*Params twins, so the tracker
     * cannot tell such pairs apart.
     */
    override fun reportTime(params: Map<String, String>) = track("time", params)
    override fun reportResponse(params: Map<String, String>) = track("response", params)
    override fun reportRequest(params: Map<String, String>) = track("request", params)
    override fun reportValidResponse(params: Map<String, String>) = track("valid_response", params)

    override fun setIconParams(params: Map<String, String>) = track("icon", params)
    override fun setTimeParams(params: Map<String, String>) = track("time", params)
    /**
     * setErrorParams uses data_error rather than error, so it stays apart from trackError's
     * icon_service_card_error.
     */
    override fun setErrorParams(params: Map<String, String>) = track("data_error", params)
    override fun setResponseParams(params: Map<String, String>) = track("response", params)
    override fun setRequestParams(params: Map<String, String>) = track("request", params)
    override fun setValidParams(params: Map<String, String>) = track("valid_response", params)

    private companion object {
        // Changing this prefix renames every event this router sends.
        const val EVENT_PREFIX = "icon_service_card_"
    }
}
