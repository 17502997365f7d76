package unnamed

/**
 * Copies the builder's entries into a new LinkedHashMap, keeping insertion order. Later builder
 * changes don't reach the copy, but the values themselves are shared.
 */
fun TypedMap.Builder<*>.toCopiedMap(): CopiedMap {
    return CopiedMap(LinkedHashMap(map))
}
