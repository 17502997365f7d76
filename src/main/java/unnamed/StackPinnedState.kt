package unnamed

/** Whether a stack of the board holds a card pinned on top; the pin lasts until the board slides out. */
class StackPinnedState private constructor() {

    @Volatile
    private var pinned = false

    fun isPinned(): Boolean = pinned

    fun setPinned(pinned: Boolean) {
        this.pinned = pinned
    }

    companion object {
        private val INSTANCE by lazy { StackPinnedState() }

        @JvmStatic
        fun getInstance(): StackPinnedState = INSTANCE
    }
}
