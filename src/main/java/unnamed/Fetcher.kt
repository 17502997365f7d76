package unnamed

/**
 * Covariant in T, so a Fetcher of a subtype can stand in for a Fetcher of its supertype.
 */
fun interface Fetcher<out T> {
    /**
     * Returns the value for the given name, or null if there is none.
     */
    fun fetch(fqName: sh3): T?

    companion object {
        val noResultAnnotation: Fetcher<*> = w27<Nothing>(t66.j())
    }
}
