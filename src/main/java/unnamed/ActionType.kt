package unnamed

/**
 * The questionnaire action that CemAnalytics reports as "action" (its code). DEFAULT stands until
 * QuestionnaireEntry sets the exposure, closure or submit of a questionnaire.
 */
enum class ActionType(val code: Int) {
    DEFAULT(0),
    EXPOSURE(1),
    CLOSURE(2),
    SUBMIT(3),
}
