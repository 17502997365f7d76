/*
 * Combines CoroutineScope with ChannelCancellation into one interface that declares no members of
 * its own.
 */
package unnamed

public interface MutableCollectionView<E> : CoroutineScope, ChannelCancellation<E>
