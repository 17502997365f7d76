/*
 * Visitable abstraction for a named container of markers, with scope and visibility.
 */
package unnamed

interface Container : Visitable {
    val items: List<BaseMarker>
    val fqName: FqName
    fun isEmpty(): Boolean
    val staticScope: AdScope
    val visibility: ClassDescriptorLike
}
