package unnamed

import android.view.KeyEvent

/**
 * Contract for handling a key event, flagged as long click or not, with a Boolean result and a
 * reset hook.
 */
interface KeyEventListener {
    fun dispatchKey(event: KeyEvent, isLongClick: Boolean): Boolean
    fun reset()
}
