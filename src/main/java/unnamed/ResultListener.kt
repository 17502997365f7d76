/*
 * Callback reporting success with a notify-message handle, or failure with a push handler.
 */
package unnamed

interface ResultListener {

    fun onSuccess(message: BaseNotifyMessageHandle)

    fun onFailure(message: AbstractPushHandler)
}
