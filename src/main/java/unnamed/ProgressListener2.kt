/*
 * Callback that receives a file name and two Long progress values.
 */
package unnamed

internal interface ProgressListener2 {
    fun onProgress(fileName: String, downloadPercent: Long, hasDescFile: Long)
}
