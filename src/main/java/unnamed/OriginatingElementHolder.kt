/*
 * Wraps a fixed list of elements and returns that same list whenever it is asked.
 */
package unnamed

import javax.lang.model.element.Element

class OriginatingElementHolder(
    private val originatingElements: List<Element>,
) : OriginatingElementsHolder {
    override fun getOriginatingElements(): List<Element> {
        return originatingElements
    }
}
