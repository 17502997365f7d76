/*
 * Subclass resolver whose getVisibility returns AdScope.EmptyAdScope; everything else is
 * inherited.
 */
package unnamed

class ResolverSubclass(
    argument: ArrayValueHolder,
    parentClass: KClass2,
) : AbstractSubclassResolver(argument, parentClass) {

    override fun getVisibility() = AdScope.EmptyAdScope
}
