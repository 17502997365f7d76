package unnamed

/**
 * Whether the scene floor is under a finger, and work held back until the finger lifts: the
 * scene interaction reports each touch's end through [onTouchEnd].
 */
object TouchHelper {
    private val afterTouch = mutableListOf<Runnable>()

    fun isTouching(): Boolean = SceneServiceLocator.sceneInteraction?.isUnderTouch == true

    /** Runs [runnable] now when no touch is in progress, else once the touch ends. */
    fun runAfterTouch(runnable: Runnable) {
        if (!isTouching()) {
            runnable.run()
            return
        }
        synchronized(afterTouch) { afterTouch.add(runnable) }
    }

    fun removeAfterTouch(runnable: Runnable) {
        synchronized(afterTouch) { afterTouch.remove(runnable) }
    }

    /** Runs, in order, what waited for the touch that just ended. */
    fun onTouchEnd() {
        val pending = synchronized(afterTouch) {
            afterTouch.toList().also { afterTouch.clear() }
        }
        pending.forEach { it.run() }
    }
}
