/*
 * Single-method callback that receives an ExpandFolderHosAdUseCase as its result.
 */
package unnamed

interface OnResultListener {
    fun onResult(result: ExpandFolderHosAdUseCase)
}
