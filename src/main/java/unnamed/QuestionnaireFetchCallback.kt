/*
 * The default handlers for questionnaire fetch results only log, at warn level, the response
 * message and, on failure, the exception message; both can be overridden.
 */
package unnamed

abstract class QuestionnaireFetchCallback {
    private val tag = "QuestionnaireFetch"
    open fun onSucceed(info: QuestionnaireResponseInfo) {
        CemLogger.warn(tag, "onSucceed: info msg is ${info.msg}")
    }

    open fun onFailure(exception: Exception?, info: QuestionnaireResponseInfo?) {
        CemLogger.warn(
            tag,
            "onFailure: Exception is ${exception?.message}, info msg is ${info?.msg}"
        )
    }
}
