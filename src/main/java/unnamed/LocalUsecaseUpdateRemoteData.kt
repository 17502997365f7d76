/*
 * Serializes an A/B test rule to JSON and saves it in shared preferences under a fixed file and
 * key.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.AbTestExpRule
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.toJson

/**
 * 远程本地存储
 *
 */
fun LocalUsecaseUpdateRemoteData(s: AbTestExpRule) {
    // When the host has no application yet, the block is skipped and the rule is not saved.
    ServiceCardHost.getInstance().application?.let {
        SPUtils.save(
            it, "fastappRuleFile", "fastappRuleKey",
            toJson(
                s, AbTestExpRule::class.java
            )
        )
    }
}
