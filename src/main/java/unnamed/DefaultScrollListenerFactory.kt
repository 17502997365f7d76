/*
 * Builds a separate VideoScrollStateListener on every call.
 */
package unnamed

/**
 * Creates a new [VideoScrollStateListener].
 */
object DefaultScrollListenerFactory : Function0<VideoScrollStateListener> {
    override fun invoke(): VideoScrollStateListener = VideoScrollStateListener()
}
