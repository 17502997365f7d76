/*
 * Answers a fetch for a qualified name with findValueForMostSpecificFqname over the states map,
 * memoizing each result per name, null results included, through a lock-based storage manager.
 */
package unnamed

internal class JavaNullabilityStates<T : Any>(val states: Map<FqName, T>) : Fetcher<T> {
    private val storageManager = LockBasedStorageManager("Java nullability annotation states")
    private val statesByFqName = storageManager.createMemoizedFunctionWithNullableValues { fqName: FqName ->
        fqName.findValueForMostSpecificFqname(states)
    }

    override fun fetch(fqName: FqName): T? =
        statesByFqName(fqName)
}
