package unnamed

/**
 * The play-complete state of a video page, as the play/pause layer drives it: the progress is set
 * (100) when playback completes, and cleared before a finished video is played again.
 */
interface CompleteManager {
    fun setDuration(duration: Int)

    fun reset()
}
