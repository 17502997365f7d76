/*
 * Pairs a questionnaire entry with optional, mutable info; toString labels the info field
 * questionnaireInfoTranSdk.
 */
package unnamed

data class QuestionnaireData(
    val questionnaireEntry: QuestionnaireEntry?,
    var questionnaireInfo: QuestionnaireInfo2? = null
) {
    override fun toString(): String {
        return "QuestionnaireData(questionnaireEnty=$questionnaireEntry, questionnaireInfoTranSdk=$questionnaireInfo)"
    }
}
