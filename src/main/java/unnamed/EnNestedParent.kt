package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer

/**
 * The main root container's nested-scroll participant for the person floor (one per container,
 * the host). It keeps the interface's own handling: the root starts every nested scroll and its
 * children consume their scrolls themselves.
 */
class EnNestedParent(host: Any?) : HiBoardNestedContainer.INestedParent
