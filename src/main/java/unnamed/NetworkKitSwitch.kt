package unnamed

/**
 * The base network kit's switch, that RetrofitClientManager turns on before it builds the kit's
 * client where the build is not SSL-safe; it holds the state;
 * nothing in the kit's stand-in reads it.
 */
object NetworkKitSwitch {
    @Volatile
    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
