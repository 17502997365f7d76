/*
 * Turns exposure, timing, request, response and validity events into tracking parameters built by
 * TrackingReporter and passes them to the Router taken from ServiceCardHost. Each method builds
 * one parameter set per report and hands it to one matching setter on the router. Requests are
 * reported only when they are CardStateHolder, and responses only when they are TimeRecordState.
 * When the router is null, every report is dropped silently through the safe calls.
 */
package unnamed

class ReportManager : ExposureListener4 {

    /**
     * Resolved on first access and then cached, including a null result, so a missing router stays
     * missing for this instance.
     */
    val reporter: Router? by lazy {
        ServiceCardHost.getInstance().router
    }

    override fun onExposeFailed(iconService: ServiceCard, failedCode: Int?) {
        // Falls back to an empty booth id when any link in the chain is null.
        val boothId = iconService.extraInfo.operationResource?.baseInfo?.boothId.orEmpty()
        // The with block lets buildSpaceItemParams on iconService resolve within
        // TrackingReporter's scope.
        val params = with(TrackingReporter) {
            iconService.buildSpaceItemParams(
                boothId,
                failedCode
            )
        }
        reporter?.setIconParams(params)
    }

    override fun onExposeStateChanged(requestType: ServiceType, timeRecord: CardStateData) {
        // The requestType argument is ignored and COMMERCIAL is always used; this is stage one,
        // while reportRecordTime sends stage zero.
        val params = TrackingReporter.buildStageOneParams(
            ServiceType.COMMERCIAL, timeRecord
        )
        reporter?.setTimeParams(params)
    }

    fun reportError(errorCode: FilterFailureCode) {
        val params = TrackingReporter.buildErrorParams(errorCode)
        reporter?.setErrorParams(params)
    }

    fun reportResponse(response: RecordEntry) {
        if (response !is TimeRecordState) {
            return
        }
        // A disabled response yields one report per record with an empty item list, and itemMap is
        // never consulted.
        if (!response.enabled) {
            response.records.forEach { record ->
                val params = TrackingReporter.buildResponseParams(
                    record.spaceCode, emptyList(), response
                )
                reporter?.setResponseParams(params)
            }
            return
        }

        if (response.itemMap.isEmpty()) {
            return
        }
        // One report per space code key, carrying that key's items.
        response.itemMap.forEach { entry ->
            val params = TrackingReporter.buildResponseParams(
                entry.key, entry.value, response
            )
            reporter?.setResponseParams(params)
        }
    }

    fun reportRecordTime(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.buildStageZeroParams(
            ServiceType.COMMERCIAL, timeRecord
        )
        reporter?.setTimeParams(params)
    }

    fun reportRequest(request: Configurable) {
        if (request !is CardStateHolder) {
            return
        }
        val params = TrackingReporter.buildRequestParams(request)
        reporter?.setRequestParams(params)
    }

    fun reportValidMap(
        response: RecordEntry,
        validList: List<ServiceCard>,
        validMap: Map<String, List<ServiceCard>>
    ) {
        if (response !is TimeRecordState) {
            return
        }
        if (validMap.isEmpty()) {
            return
        }
        // One valid-params report per map entry.
        validMap.forEach { entry ->
            val params = TrackingReporter.buildResponseListParams(
                entry.key, entry.value, response
            )
            reporter?.setValidParams(params)
        }
    }

    companion object
}
