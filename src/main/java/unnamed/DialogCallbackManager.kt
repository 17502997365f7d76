/*
 * Keeps one success callback per dialog type in a shared insertion-ordered map. Setting a type
 * replaces its earlier callback, and removing it means a later success for that type does nothing.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 功能描述：用于管理弹框成功后的回调
 */
object DialogCallbackManager {
    private const val TAG = "CallBackManager:"

    var callbacks: MutableMap<String, SuccessCallback?> = LinkedHashMap()

    fun onDialogSuccess(type: String) {
        Logger.i(TAG, "onDialogSuccess")
        // An unknown type or a null callback gives null here, so nothing runs.
        val callback: SuccessCallback? = callbacks[type]
        callback?.onSuccess()
    }

    fun setDialogCallback(callback: SuccessCallback?, type: String) {
        Logger.d(TAG, "setDialogCallback")
        DialogCallbackManager.callbacks[type] = callback
    }

    fun removeDialogCallback(type: String) {
        DialogCallbackManager.callbacks.remove(type)
    }
}
