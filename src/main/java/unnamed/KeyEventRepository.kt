package unnamed

import android.view.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The magic library's key events, as the workspace hands them on (LibraryServiceEntry's
 * KeyEventHandler): a key goes to each listener in turn until one handles it; closing the overlay
 * reaches every listener.
 */
class KeyEventRepository private constructor() {

    private val dispatcher = Dispatcher()

    fun getDispatcher(): Dispatcher = dispatcher

    class Dispatcher : LibraryServiceEntry.KeyEventHandler {
        private val listeners = CopyOnWriteArrayList<KeyEventListener>()

        fun addKeyEventListener(listener: KeyEventListener) {
            listeners.addIfAbsent(listener)
        }

        override fun dispatchKeyEvent(event: KeyEvent, isPreIme: Boolean): Boolean =
            listeners.any { it.dispatchKey(event, isPreIme) }

        override fun onCloseOverlay() {
            listeners.forEach { it.reset() }
        }
    }

    companion object {
        private val INSTANCE = KeyEventRepository()

        @JvmStatic
        fun getInstance(): KeyEventRepository = INSTANCE
    }
}
