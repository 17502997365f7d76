/*
 * Callback receiving slide-animation progress values with a detail string.
 */
package unnamed

interface ProgressListener {

    fun onProgress(state: SlideAnimationType, progress: Float, detail: String)
}
