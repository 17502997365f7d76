package unnamed

class ReportManager : ExposureListener4 {

    /**
     * lazy keeps the first result, including null. If it is null, every report below does nothing.
     */
    val reporter: Router? by lazy {
        ServiceCardHost.getInstance().router
    }

    override fun onExposeFailed(iconService: ServiceCard, failedCode: Int?) {
        val boothId = iconService.cardInfo.operationResource?.baseInfo?.boothId.orEmpty()
        val params = TrackingReporter.buildIconParams(
            iconService,
            boothId,
            failedCode
        )
        reporter?.setIconParams(params)
    }

    /**
     * requestType is ignored; the time is always reported as COMMERCIAL.
     */
    override fun onExposeStateChanged(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.buildTimeRecordParams(
            ServiceType.COMMERCIAL, timeRecord
        )
        reporter?.setTimeParams(params)
    }

    override fun reportError(errorCode: FilterFailureCode) {
        val params = TrackingReporter.buildErrorParams(errorCode)
        reporter?.setErrorParams(params)
    }

    override fun reportResponse(response: ServiceResponse) {
        // Only TimeRecordState responses are reported.
        if (response !is TimeRecordState) {
            return
        }
        // On failure, one report is sent per record, each with an empty item list.
        if (!response.isSuccess()) {
            response.records.forEach { record ->
                val params = TrackingReporter.buildSpaceParams(
                    record.spaceCode, emptyList(), response
                )
                reporter?.setResponseParams(params)
            }
            return
        }

        // A successful response with no items reports nothing.
        if (response.itemMap.isEmpty()) {
            return
        }
        response.itemMap.forEach { entry ->
            val params = TrackingReporter.buildSpaceParams(
                entry.key, entry.value, response
            )
            reporter?.setResponseParams(params)
        }
    }

    /**
     * requestType is ignored here as well; the type is always COMMERCIAL.
     */
    override fun reportRecordTime(requestType: ServiceType, timeRecord: CardStateData) {
        val params = TrackingReporter.buildRecordTimeParams(
            ServiceType.COMMERCIAL, timeRecord
        )
        reporter?.setTimeParams(params)
    }

    override fun reportRequest(request: Configurable) {
        if (request !is CardStateHolder) {
            return
        }
        val params = TrackingReporter.buildCardParams(request)
        reporter?.setRequestParams(params)
    }

    override fun reportValidMap(
        response: ServiceResponse,
        validList: List<ServiceCard>,
        validMap: Map<String, List<ServiceCard>>
    ) {
        if (response !is TimeRecordState) {
            return
        }
        if (validMap.isEmpty()) {
            return
        }
        validMap.forEach { entry ->
            val params = TrackingReporter.buildValidParams(
                entry.key, entry.value, response
            )
            reporter?.setValidParams(params)
        }
    }

    companion object
}
