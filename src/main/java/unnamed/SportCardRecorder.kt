package unnamed

/**
 * The name that callers give SportCardExposeRepository.
 */
typealias SportCardRecorder = SportCardExposeRepository
