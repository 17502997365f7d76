/*
 * Resets the cached memory list to an empty list; the card value is left unchanged.
 */
package unnamed

object SetDefaultMemoryListAction : Function0<Unit> {
    override operator fun invoke() {
        memoryDataCacheLiveDataStatic.value = emptyList()
    }
}
