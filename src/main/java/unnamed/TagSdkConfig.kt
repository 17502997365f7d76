package unnamed

/**
 * The content-tag SDK's settings: TagSdkUtils turns debug mode on before it initialises the SDK
 * on a test build (one whose certificate check fails), where the SDK runs against its test
 * environment.
 */
object TagSdkConfig {
    var isDebugMode: Boolean = false
        private set

    fun setDebugMode(debugMode: Boolean) {
        isDebugMode = debugMode
    }
}
