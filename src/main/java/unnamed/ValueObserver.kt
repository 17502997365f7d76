package unnamed

/**
 * What a settings observer (SettingsGlobalObserver) tells its subclass: the value read on each
 * change, and whether it now equals the open value.
 */
interface ValueObserver<T> {
    fun onValueChanged(value: T)

    fun onEnabledChanged(enabled: Boolean) {}
}
