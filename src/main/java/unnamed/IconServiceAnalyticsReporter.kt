/*
 * Sends exposure failures, stage timings, local responses and requests to a Router. The router is
 * resolved once, on first use, from ServiceCardHost. Reports are skipped while that router is
 * null.
 */
package unnamed

/**
 * 上报逻辑。
 */
class IconServiceAnalyticsReporter : ExposureListener4 {
    /**
     * Deferring the lookup means the host is not touched when the reporter is constructed; the
     * first report reads it.
     */
    private val reporterLazy: Lazy<Router?> = lazy {
        ServiceCardHost.instance.router
    }

    override fun onExposeFailed(iconService: ServiceCard, errorCode: Int?) {
        iconService.multiChannel()
        val params = with(TrackingReporter) { iconService.buildItemParams() }
        reporter?.reportExposeFailed(params)
    }

    override fun onExposeStateChanged(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.buildStageOneParams(ServiceType.REMOTE, timeRecord)
        reporter?.reportTime(params)
    }

    fun reportResponse(response: RecordEntry) {
        // Any response that is not a ServiceCardState is dropped without a report.
        if (response !is ServiceCardState) return
        val params = TrackingReporter.buildLocalResponseParams(response)
        reporter?.reportResponse(params)
    }

    fun reportRemoteSummary(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.buildStageZeroParams(ServiceType.REMOTE, timeRecord)
        reporter?.reportTime(params)
    }

    fun reportRequest(request: Configurable) {
        // Only ServiceTabConfig requests are reported; any other Configurable is ignored.
        if (request !is ServiceTabConfig) return
        val params = TrackingReporter.buildWlRequestParams(request)
        reporter?.reportRequest(params)
    }

    private val reporter: Router?
        get() = reporterLazy.value
}
