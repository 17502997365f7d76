/*
 * An IllegalStateException whose message, which may be null, passes straight through.
 */
package unnamed

class SceneStateException(msg: String?) : IllegalStateException(msg)
