/*
 * Interface extending p62 that adds a nullable dc5 parent and a completeExceptionally call that
 * reports a Boolean result.
 */
package unnamed

public interface CancellableJob : p62 {

    public val parent: dc5?

    public fun completeExceptionally(cause: Throwable): Boolean
}
