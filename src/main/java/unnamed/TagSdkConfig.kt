package unnamed

/**
 * The content tag SDK's configuration: whether it runs in debug mode, which TagSdkUtils turns on
 * for builds that are not SSL-safe, before it picks the test or production server.
 */
object TagSdkConfig {

    @Volatile
    var isDebugMode: Boolean = false
        private set

    fun setDebugMode(debugMode: Boolean) {
        isDebugMode = debugMode
    }
}
