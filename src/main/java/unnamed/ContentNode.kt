/*
 * Abstract base for nodes linked upward by a mutable parent reference, where each subclass turns
 * titles, knowledge lists, tab data and content into one description string.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent

abstract class ContentNode {

    var parent: ContentNode? = null

    abstract fun buildDescription(
        shouldDescribe: Boolean,
        title: String?,
        subtitle: String?,
        extra: String?,
        leftKnowledge: List<IPermanent>?,
        rightKnowledge: List<IPermanent>?,
        content: TemplateContent?,
        tabPosition: Int?,
        tabKnowledge: MutableSet<IPermanent>,
        batteryKnowledge: List<IPermanent>
    ): String
}
