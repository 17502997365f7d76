/*
 * Contract for a suspending handler that reads an ItemsState and may return a TimeRecordEntry or
 * null.
 */
package unnamed

interface CardRequestHandler {
    suspend fun handle(itemsState: ItemsState): TimeRecordEntry?
}
