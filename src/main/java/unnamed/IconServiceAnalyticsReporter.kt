package unnamed

/**
 * 上报逻辑。
 */
class IconServiceAnalyticsReporter : ExposureListener4 {
    /**
     * The host lookup runs once, on first use; a null result is cached too, so every later report
     * is skipped.
     */
    private val reporterLazy: Lazy<Reporter?> = lazy {
        ServiceCardHost.instance.getReporter()
    }

    override fun onExposeFailed(iconService: ServiceCard, errorCode: Int?) {
        iconService.multiChannel()
        val params = TrackingReporter.instance.buildExposeMap(iconService)
        reporter?.exposeFailed(params)
    }

    override fun onExposeStateChanged(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.instance.buildRemoteSummary(ServiceType.REMOTE, timeRecord)
        reporter?.stateChanged(params)
    }

    fun reportResponse(response: ResponseModel) {
        // Only ServiceCardState responses are reported; other ResponseModel types return before
        // any parameters are built.
        if (response !is ServiceCardState) return
        val params = TrackingReporter.instance.buildResponseMap(response)
        reporter?.response(params)
    }

    fun reportRemoteSummary(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.instance.buildRemoteTimeMap(ServiceType.REMOTE, timeRecord)
        reporter?.stateChanged(params)
    }

    fun reportRequest(request: Configurable) {
        if (request !is ServiceTabConfig) return
        val params = TrackingReporter.instance.buildRequestMap(request)
        reporter?.request(params)
    }

    private val reporter: Reporter?
        get() = reporterLazy.value
}
