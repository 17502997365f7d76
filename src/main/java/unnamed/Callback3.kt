/*
 * Two-way result callback: nullable data on success, error info on failure.
 */
package unnamed

interface Callback3<T> {
    fun onSuccess(data: T?)
    fun onFailure(errorInfo: ErrorInfo)
}
