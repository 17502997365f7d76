package unnamed

/** Whether this is a release build, in which the debug logs and debug-only paths stay off. */
object ProductConfig {

    @JvmStatic
    fun isRelease(): Boolean = !AppContext.debug

    @JvmStatic
    fun isReleaseBuild(): Boolean = isRelease()

    @JvmStatic
    fun isLogDisabled(): Boolean = isRelease()

    @JvmStatic
    fun isDebugLogDisabled(): Boolean = isRelease()
}
