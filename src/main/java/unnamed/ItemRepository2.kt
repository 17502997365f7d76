/*
 * Declares item operations keyed by a JavaResolverContext and a ClassDescriptor. Items can be
 * inserted, replaced and moved under a Name. Name lists can be queried, loaded and fetched, one
 * ItemEntity can be merged, and FluentBuilder entries can be deleted.
 */
package unnamed

interface ItemRepository2 {
    fun insertItems(
        param: JavaResolverContext,
        owner: ClassDescriptor,
        name: Name,
        items: Collection<NamedDescriptor>
    )

    fun queryItems(param: JavaResolverContext, descriptor: ClassDescriptor): List<Name>

    fun mergeItem(param: JavaResolverContext, descriptor: ClassDescriptor, item: ItemEntity): ItemEntity

    fun deleteItems(param: JavaResolverContext, descriptor: ClassDescriptor, items: List<FluentBuilder>)

    fun loadItems(param: JavaResolverContext, descriptor: ClassDescriptor): List<Name>

    fun replaceItems(
        param: JavaResolverContext,
        owner: ClassDescriptor,
        name: Name,
        items: Collection<NamedDescriptor>
    )

    fun moveItems(param: JavaResolverContext, descriptor: ClassDescriptor, name: Name, descriptors: List<ClassDescriptor>)

    fun fetchItems(param: JavaResolverContext, descriptor: ClassDescriptor): List<Name>

    /**
     * emptyState is created once and shared by every caller that reads Defaults.
     */
    companion object Defaults {
        val emptyState: ItemState = ItemState(emptyList())
    }
}
