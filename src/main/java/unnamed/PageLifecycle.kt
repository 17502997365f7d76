/*
 * Declares the pause and resume callbacks that a page implements.
 */
package unnamed

interface PageLifecycle {
    fun onPause()
    fun onResume()

    public object PageLifecycleDefaults {
        @JvmStatic
        public fun applyDefaults(lifecycle: PageLifecycle) {
        }
    }
}
