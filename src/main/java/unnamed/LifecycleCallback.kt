/*
 * Declares four lifecycle hooks: start, stop, pause and resume.
 */
package unnamed

/**
 * Activity Lifecycle
 *
 */
interface LifecycleCallback {

    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()
}
