/*
 * Awaits all loaders together; an empty collection returns an empty list immediately.
 */
package unnamed

suspend fun <T> Collection<DataLoader<out T>>.awaitAll(): List<T> =
    if (isEmpty()) {
        CollectionUtils.emptyList()
    } else {
        AwaitAllTask(toTypedArray()).await()
    }
