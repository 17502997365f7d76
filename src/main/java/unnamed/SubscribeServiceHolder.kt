package unnamed

/** Holds the magic library's handler of data that the host pushes in (DispatcherHILibraryAppMessage). */
class SubscribeServiceHolder private constructor() {

    /** Set by SubscribeServiceRegistry; reading it before throws UninitializedPropertyAccessException. */
    lateinit var dataProvider: Provider5<ExternalDataHandler>

    companion object {
        private val instance = SubscribeServiceHolder()

        @JvmStatic
        fun getInstance(): SubscribeServiceHolder = instance
    }
}
