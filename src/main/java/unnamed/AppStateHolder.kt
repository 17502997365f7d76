/*
 * Process-wide singleton that holds one SlideStateDispatcher2 store. The Holder object builds it
 * on first access, and instanceOf gives Java callers the same object.
 */
package unnamed

class AppStateHolder private constructor() {
    val store: SlideStateDispatcher2 = SlideStateDispatcher2()

    companion object {
        val instance: AppStateHolder
            get() = Holder.instance

        @JvmName("instanceOf")
        fun getInstance(): AppStateHolder = instance
    }

    object Holder {
        val instance = AppStateHolder()
    }
}
