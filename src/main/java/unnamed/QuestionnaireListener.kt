/*
 * Base questionnaire callback whose default handlers only log: lifecycle steps at warn level,
 * failures and errors at error level.
 */
package unnamed

abstract class QuestionnaireListener {
    private val tag = "QuestionnaireLifecycle"
    open fun onViewRefresh(width: Float, height: Float) {
        CemLogger.warn(tag, "onViewRefresh")
    }

    open fun onExposure(eventId: Int, channel: Int, sourceFrom: Int) {
        CemLogger.warn(tag, "onExposure")
    }

    open fun onSubmit(eventId: Int, channel: Int, sourceFrom: Int) {
        CemLogger.warn(tag, "onSubmit")
    }

    open fun onFinish(eventId: Int, channel: Int, sourceFrom: Int) {
        CemLogger.warn(tag, "onFinish")
    }

    open fun onClose(eventId: Int, channel: Int, sourceFrom: Int) {
        CemLogger.warn(tag, "onClose")
    }

    open fun onSubmitFailed(reason: String) {
        CemLogger.error(tag, "onSubmitFailed:$reason")
    }

    /**
     * A null message is logged as the text "null".
     */
    open fun onError(error: Throwable) {
        CemLogger.error(tag, "onError:${error.message}")
    }
}
