/*
 * Fold step whose result becomes true once any element is a CopyableContextElement, and then stays
 * true.
 */
package unnamed

object CopyableElementPredicate :
    Function2<Boolean, CoroutineContextBase.ContextElement, Boolean> {
    override fun invoke(
        prev: Boolean,
        next: CoroutineContextBase.ContextElement
    ): Boolean = prev || next is CopyableContextElement
}
