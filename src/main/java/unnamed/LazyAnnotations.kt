/*
 * Annotations whose list comes from compute through the delegate that fetchLazily returns, and is
 * read when isEmpty or iterator is called.
 */
package unnamed

class LazyAnnotations(
    storageManager: CacheFactory,
    compute: () -> List<AnnotatedElement2>
) : Annotations {

    private val annotations by storageManager.fetchLazily(compute)

    override fun isEmpty(): Boolean = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotatedElement2> = annotations.iterator()
}
