/*
 * Callback that receives a PushUseCase once a result is ready.
 */
package unnamed

interface ResultCallback5 {
    fun onResult(pushUseCase: PushUseCase)
}
