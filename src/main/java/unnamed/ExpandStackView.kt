/*
 * Reports whether a nested container's first child is tagged as the expand stack view; an empty
 * container gives false.
 */
package unnamed

import androidx.core.view.children
import com.hihonor.intelligent.widget.HiBoardNestedContainer

fun HiBoardNestedContainer.isExpandStackView(): Boolean {
    return this.children.firstOrNull()?.tag == "TAG_EXPAND_STACK_VIEW"
}
