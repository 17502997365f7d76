package unnamed

import com.hihonor.intelligent.widget.HiBoardNestedContainer

/**
 * The info flow floor's function (FloorType.INFO_FLOW): 13 lets the info flow take its part of a
 * main page animation's offset ("dy", "scrollType") and answers the part it consumed.
 */
class InfoFlowFuncHelper(private val contentPanel: ContentPanel) : HiBoardNestedContainer.IFunction {

    override fun invoke(p1: Int, p2: Map<String, Any?>?): Any? {
        return when (p1) {
            13 -> {
                val dy = p2?.get("dy") as? Int ?: 0
                val scrollType = p2?.get("scrollType") as? Int ?: 0
                if (contentPanel.isVisible()) AppDiModule.helper.onNestedScroll(dy, scrollType) else 0
            }
            else -> null
        }
    }
}
