/*
 * Sends push-message lifecycle callbacks and PushInfo or ServiceCard events to the host's Router
 * as report parameters. Each method builds a parameter object with ReportParamBuilder, adding a
 * PushStage where the method supplies one. It then passes the object to one of the Router's report
 * methods. The only state is the lazily fetched router, which every method shares; when it is
 * null, each method still builds its report but sends nothing.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.PushMessage

class PushStatusReporter : PushMessageHandler {

    /**
     * Fetched from ServiceCardHost on first access and cached after that, so a router set on the
     * host later is never used; a null result is cached too, and every report is then dropped.
     */
    val reporter: Router? by lazy {
        ServiceCardHost.getInstance().router
    }

    /**
     * Only this callback uses buildResultParams and reportTagged, passing along the result string.
     */
    override fun onMessageTagged(result: String, message: PushMessage) {
        val report = ReportParamBuilder.buildResultParams(result, message)
        reporter?.reportTagged(report)
    }

    /**
     * Failures go through buildErrorParams with no stage and then to reportFailure, unlike the
     * stage-tagged error callbacks below.
     */
    override fun onMessageFailed(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildErrorParams(errorCode, message)
        reporter?.reportFailure(report)
    }

    /**
     * Among the error-code callbacks that use reportError, only removal is tagged PUSH_ARRIVED;
     * all the others are tagged CHECK_COMPLETE.
     */
    override fun onMessageSent(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageUpdated(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageDisplayed(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageRead(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageRemoved(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.PUSH_ARRIVED, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageShown(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    override fun onMessageCancelled(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    /**
     * Click and dismiss carry no error code, so they use buildStageParams and the plain report
     * call; click is tagged CHECK_COMPLETE and dismiss PUSH_ARRIVED.
     */
    override fun onMessageClicked(message: PushMessage) {
        val report = ReportParamBuilder.buildStageParams(PushStage.CHECK_COMPLETE, message)
        reporter?.report(report)
    }

    override fun onMessageDismissed(message: PushMessage) {
        val report = ReportParamBuilder.buildStageParams(PushStage.PUSH_ARRIVED, message)
        reporter?.report(report)
    }

    override fun onMessageExpired(errorCode: ResultCode2, message: PushMessage) {
        val report = ReportParamBuilder.buildStageErrorParams(PushStage.CHECK_COMPLETE, errorCode, message)
        reporter?.reportError(report)
    }

    /**
     * These PushInfo methods are not overrides and are called directly; each pairs a fixed
     * PushStage with buildPushInfoStageParams.
     */
    fun reportStageTwo(message: PushInfo) {
        val report = ReportParamBuilder.buildPushInfoStageParams(PushStage.STAGE_6, message)
        reporter?.report(report)
    }

    fun reportNotifyDisplay(message: PushInfo) {
        val report = ReportParamBuilder.buildPushInfoStageParams(PushStage.NOTIFICATION_DISPLAY, message)
        reporter?.report(report)
    }

    fun reportEnterHighBoard(message: PushInfo) {
        val report = ReportParamBuilder.buildPushInfoStageParams(PushStage.ENTER_HIBOARD, message)
        reporter?.report(report)
    }

    fun reportDismissStageOne(message: PushInfo) {
        val report = ReportParamBuilder.buildPushInfoStageParams(PushStage.STAGE_7, message)
        reporter?.report(report)
    }

    fun reportDismissStageTwo(message: PushInfo) {
        val report = ReportParamBuilder.buildPushInfoStageParams(PushStage.STAGE_8, message)
        reporter?.report(report)
    }

    /**
     * Service cards use their own builder and reportService, with no stage.
     */
    fun reportIconService(iconService: ServiceCard) {
        val report = ReportParamBuilder.buildServiceParams(iconService)
        reporter?.reportService(report)
    }

    companion object
}
