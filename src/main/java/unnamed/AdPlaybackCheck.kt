/*
 * Declares a single check reporting whether an ad can be played.
 */
package unnamed

interface AdPlaybackCheck : AnnotatedElement2 {
    fun isAdPlayable(): Boolean
}
