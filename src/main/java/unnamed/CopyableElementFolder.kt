/*
 * Fold step that adds each element to the accumulated context, replacing any
 * CopyableContextElement with its copyElement() result.
 */
package unnamed

object CopyableElementFolder :
    Function2<CoroutineContextBase, CoroutineContextBase.ContextElement, CoroutineContextBase> {
    override fun invoke(acc: CoroutineContextBase, element: CoroutineContextBase.ContextElement): CoroutineContextBase =
        if (element is CopyableContextElement) acc + element.copyElement() else acc + element
}
