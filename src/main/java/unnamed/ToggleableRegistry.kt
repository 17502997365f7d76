package unnamed

/**
 * The switches registered from outside (the open manual stack registers itself when it binds a
 * stack view); each is held once.
 */
class ToggleableRegistry private constructor() {

    private val toggleables = LinkedHashSet<Toggleable2>()

    fun register(toggleable: Toggleable2) {
        synchronized(toggleables) { toggleables.add(toggleable) }
    }

    companion object {
        @JvmStatic
        val instance: ToggleableRegistry by lazy { ToggleableRegistry() }
    }
}
