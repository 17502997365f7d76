package unnamed

/**
 * The video page's full-screen state, as its player layers toggle and read it (the orientation
 * argument is the caller's: 0 entering, 1 leaving).
 */
interface FullScreenManager {
    fun isFullScreen(): Boolean

    fun enterFullScreen(orientation: Int)

    fun exitFullScreen(orientation: Int)
}
