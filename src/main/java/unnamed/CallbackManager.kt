/*
 * Keeps one dialog callback per type string for the whole process and forwards dismiss, failure
 * and success events to the callback registered for that type. Registering a type again replaces
 * its callback, and events for an unregistered type or a null callback are only logged.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object CallbackManager {

    /** The object itself, for callers that reach it through an instance. */
    @get:JvmName("instanceValue")
    @JvmStatic
    val instance: CallbackManager
        get() = this

    @JvmStatic
    fun getInstance(): CallbackManager = this

    var callbacks: MutableMap<String, DialogCallback?> = mutableMapOf()

    fun notifyDismiss(type: String) {
        Logger.i("CallBackManager:", "onDismiss")
        callbacks[type]?.onDismiss()
    }

    fun notifyDialogFail(message: String?, type: String) {
        Logger.i("CallBackManager:", "onDialogFail message: $message")
        // Failure reaches the callback through onMessage, with a message that may be null.
        callbacks[type]?.onMessage(message)
    }

    fun notifyDialogSuccess(type: String) {
        Logger.i("CallBackManager:", "onDialogSuccess")
        callbacks[type]?.onSuccess()
    }

    fun setDialogCallback(callback: DialogCallback?, type: String) {
        Logger.d("CallBackManager:", "setDialogCallback")
        callbacks[type] = callback
    }

    fun removeDialogCallback(type: String) {
        callbacks.remove(type)
    }
}
