/*
 * Lets a type expose the annotation-processing elements it came from, and lets its builders
 * collect them through chained calls.
 */
package unnamed

import javax.lang.model.element.Element

public interface OriginatingElementsHolder {
  public val originatingElements: List<Element>

  public interface Builder<out T : Builder<T>> {
    public val originatingElements: MutableList<Element>

    public fun addOriginatingElement(originatingElement: Element): T {
      originatingElements.add(originatingElement)
      // The cast assumes T is the implementing builder's own type, as the self-bound requires.
      @Suppress("UNCHECKED_CAST")
      return this as T
    }
  }
}
