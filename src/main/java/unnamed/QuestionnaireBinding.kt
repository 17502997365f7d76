package unnamed

/** The questionnaire row's binding under the name that BaseChannelCategoryAdapter uses. */
typealias QuestionnaireBinding = ItemQuestionnaireBinding
