/*
 * Runs the callback registered under each message's obj on the looper's thread; other objects do
 * nothing.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class CallbackHandler(looper: Looper) : Handler(looper) {
    var callbacks: MutableMap<Any, () -> Unit> = HashMap()
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        callbacks.get(msg.obj)?.invoke()
    }
}
