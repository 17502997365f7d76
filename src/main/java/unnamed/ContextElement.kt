/*
 * Declares an element holding state of type S that copies itself and builds contexts with other
 * elements.
 */
package unnamed

public interface ContextElement<S> : StatefulFeature<S> {
    fun copyElement(): ContextElement<S>

    public fun withElement(overwritingElement: CoroutineContextBase.Element2): CoroutineContextBase
}
