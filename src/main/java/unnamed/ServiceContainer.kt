package unnamed

/**
 * The magic library's service container: the host registers its event tracker here
 * (MagicLibraryClient.Builder.setTrackerConfig), and the library's track helpers report through
 * it; it also holds the library's settings switch dispatcher. Its callers reach it, and the
 * tracker, under several names, all of which lead to the one container.
 */
class ServiceContainer private constructor() {

    /** The registered tracker; null until the host registers one. */
    var trackerManager: EventTracker? = null
        private set

    private val librarySetSwitchDispatcher by lazy { LibrarySetSwitchDispatcher() }

    fun register(tracker: EventTracker) {
        trackerManager = tracker
    }

    @get:JvmName("eventTrackerOrNull")
    val eventTracker: EventTracker?
        get() = trackerManager

    fun getEventTracker(): EventTracker? = trackerManager

    fun getTrackService(): EventTracker? = trackerManager

    fun getTracker(): EventTracker? = trackerManager

    fun getTrackerAgent(): EventTracker? = trackerManager

    fun tracker(): EventTracker? = trackerManager

    fun getServiceHolder(): ServiceContainer = this

    internal fun getLibrarySetSwitchDispatcher(): LibrarySetSwitchDispatcher = librarySetSwitchDispatcher

    companion object {
        private val container = ServiceContainer()

        @JvmStatic
        fun getInstance(): ServiceContainer = container

        @get:JvmName("instanceValue")
        val instance: ServiceContainer
            get() = container

        val INSTANCE: ServiceContainer
            get() = container

        val eventTrackerLazy: Lazy<ServiceContainer> = lazyOf(container)

        val eventTrackerProvider: ServiceContainer
            get() = container

        val analyticsModule: ServiceContainer
            get() = container
    }
}
