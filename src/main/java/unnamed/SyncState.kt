/*
 * Base class for a sync action, tagged with its SyncMode and run through execute().
 */
package unnamed

abstract class SyncState(val syncStateCode: SyncMode) {
    abstract fun execute()
}
