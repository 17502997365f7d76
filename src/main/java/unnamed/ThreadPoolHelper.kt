package unnamed

/** The name that the battery card's health-device manager gives the app's task executor. */
typealias ThreadPoolHelper = TaskExecutor
