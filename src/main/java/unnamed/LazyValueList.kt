/*
 * A LazyAnnotations whose isEmpty is fixed at false, so the check never runs compute.
 */
package unnamed

class LazyValueList(
    storageManager: CacheFactory,
    compute: () -> List<AnnotatedElement2>
) : LazyAnnotations(storageManager, compute) {
    override val isEmpty: Boolean get() = false
}
