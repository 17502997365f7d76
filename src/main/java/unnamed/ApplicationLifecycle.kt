package unnamed

/**
 * The application's lifecycle events that the lifecycle dispatchers hand to their observers: the
 * activity-style steps of the board's pages, and the process coming to the foreground or going
 * to the background.
 */
enum class ApplicationLifecycle {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY,
    FOREGROUND,
    BACKGROUND
}
