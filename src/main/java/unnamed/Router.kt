package unnamed

/**
 * The icon service card's report hook (ServiceCardHost.router): every page, card, push and data
 * report of the card goes out through it, as a map of report parameters. Written from its
 * callers (MenuTracker, PushStatusReporter, TrackingReporter, ReportManager); ServiceRouter, which
 * the card's adapter sets, implements it.
 */
interface Router {
    fun trackPageShow(params: Map<String, String>)
    fun trackPageHide()
    fun trackResultData(params: Map<String, String>)
    fun trackMoreShow(params: Map<String, String>)
    fun trackCardShow(params: Map<String, String>)
    fun trackResult(params: Map<String, String>)
    fun trackMoreClick(params: Map<String, String>)
    fun trackCardClick(params: Map<String, String>)
    fun trackFeedback(params: Map<String, String>)
    fun trackError(params: Map<String, String>)
    fun trackFixedMenu(params: Map<String, String>)
    fun trackMenuType(params: Map<String, String>)
    fun trackAction(params: Map<String, String>)

    fun report(params: Map<String, String>)
    fun reportTagged(params: Map<String, String>)
    fun reportFailure(params: Map<String, String>)
    fun reportError(params: Map<String, String>)
    fun reportService(params: Map<String, String>)
    fun reportExposeFailed(params: Map<String, String>)
    fun reportTime(params: Map<String, String>)
    fun reportResponse(params: Map<String, String>)
    fun reportRequest(params: Map<String, String>)
    fun reportValidResponse(params: Map<String, String>)

    fun setIconParams(params: Map<String, String>)
    fun setTimeParams(params: Map<String, String>)
    fun setErrorParams(params: Map<String, String>)
    fun setResponseParams(params: Map<String, String>)
    fun setRequestParams(params: Map<String, String>)
    fun setValidParams(params: Map<String, String>)
}
