package unnamed

/**
 * What QuestionnaireEntry.show did: shown (SUCCESS), or why not (exposure limit reached, past the
 * end time, H5 plugin not downloaded, no cached questionnaire, no questionnaire info).
 */
enum class ShowResult {
    SUCCESS,
    LIMITED,
    EXPIRED,
    H5_UNREADY,
    NO_DATA,
    EMPTY_INFO
}
