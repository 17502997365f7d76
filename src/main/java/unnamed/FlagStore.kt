package unnamed

/**
 * Where the main pager sets the content flag: it runs the setter that it is given
 * (EnableFlagSetter, DisableFlagSetter, ClearFlagSetter write ContentFlagState).
 */
object FlagStore {
    fun setFlag(setter: () -> Unit) {
        setter()
    }
}
