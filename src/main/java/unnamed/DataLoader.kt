/*
 * A Job that holds an item and fetches it by suspending.
 */
package unnamed

interface DataLoader<T> : Job {
    val item: T
    suspend fun fetchItem(): T
}
