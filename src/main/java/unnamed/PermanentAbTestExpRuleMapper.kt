/*
 * Maps the network JSON form of a permanent A/B test rule to its domain model, copying the group
 * id and the config code.
 */
package unnamed

import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentAbTestExpRuleJson
import com.hihonor.intelligent.feature.card.domain.model.permanent.PermanentAbTestExpRule

fun PermanentAbTestExpRuleJson.toDomainRule(): PermanentAbTestExpRule {
    return PermanentAbTestExpRule(
        expGroupId = this.expGroupId,
        expConfCode = this.expConfCode
    )
}
