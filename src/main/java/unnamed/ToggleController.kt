/*
 * Start and stop contract with active and paused state and a LoadAppTaskInfo listener.
 */
package unnamed

/**
 * ToggleController  状态切换
 *
 */
interface ToggleController {
    val isPaused: Boolean

    var isActive: Boolean

    fun setListener(listener: LoadAppTaskInfo)

    fun start()

    fun stop()
}
