package unnamed

class TrackingReporter : ExposureListener4 {
    /**
     * The router is looked up once. If it is null at first use, it stays null and every report is
     * skipped.
     */
    private val reporterDelegate = lazy(ReporterProvider)
    private val reporter: EventReporter?
        get() = reporterDelegate.value

    override fun onExposeFailed(iconService: ServiceCard, integer: Int?) {
        val params = ReportParamsBuilder.buildExposeFailedParams(iconService, integer)
        reporter?.reportExposeFailed(params)
    }

    override fun onExposeStateChanged(
        requestType: ServiceType,
        timeRecord: CardStateData
    ) {
        val params = ReportParamsBuilder.buildExposeStateParams(ServiceType.YOYO, timeRecord)
        reporter?.reportTime(params)
    }

    override fun reportError(errorCode: FilterFailureCode) {
        val params = ReportParamsBuilder.buildErrorParams(errorCode)
        reporter?.reportError(params)
    }

    override fun reportRequestTime(
        requestType: ServiceType,
        timeRecord: CardStateData
    ) {
        val params = ReportParamsBuilder.buildRequestTimeParams(ServiceType.YOYO, timeRecord)
        reporter?.reportTime(params)
    }

    /**
     * Only TimeRecordEntry responses are reported; any other response is ignored.
     */
    override fun reportResponse(response: ServiceResponse) {
        if (response is TimeRecordEntry) {
            val params = ReportParamsBuilder.buildResponseParams(response)
            reporter?.reportResponse(params)
        }
    }

    override fun reportRequestSent(request: Configurable) {
        // Only ItemsState requests are reported; any other request is ignored.
        if (request is ItemsState) {
            val params = ReportParamsBuilder.buildRequestParams(request)
            reporter?.reportRequest(params)
        }
    }

    override fun reportValidResponse(
        response: ServiceResponse,
        validList: List<ServiceCard>,
        validMap: Map<String, List<ServiceCard>>
    ) {
        // Only validList is passed to the params; validMap is not used.
        if (response is TimeRecordEntry) {
            val params = ReportParamsBuilder.buildValidResponseParams(validList, response)
            reporter?.reportValidResponse(params)
        }
    }

    object ReporterProvider : () -> EventReporter? {
        override fun invoke(): EventReporter? {
            return ServiceCardHost.getInstance().router
        }
    }

}
