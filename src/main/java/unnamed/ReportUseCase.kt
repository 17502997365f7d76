package unnamed

/** The feed's report use case under the name that ChannelManager and NewsDetailViewModel give it: the [LogReporter] that ReportUseCaseImpl implements. */
typealias ReportUseCase = LogReporter
