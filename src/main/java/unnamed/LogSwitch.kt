package unnamed

/** Whether the debug logs are switched off (as they are in a release build). */
object LogSwitch {

    @JvmStatic
    fun isLogDisabled(): Boolean = ProductConfig.isDebugLogDisabled()

    @JvmStatic
    fun isLogClosed(): Boolean = isLogDisabled()

    @JvmStatic
    fun isClosed(): Boolean = isLogDisabled()
}
