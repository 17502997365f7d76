/*
 * Converts a ChannelCategory's strategy and experiment fields into network JSON models. Each
 * mapper returns null when its id (strategyId or expId) is null or empty.
 */
package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson

fun ChannelCategory.toBizStrategies(): BizStrategyiesJson? {
    return if (strategyId.isNullOrEmpty()) {
        null
    } else {
        BizStrategyiesJson(strategyId, strategyValue)
    }
}

fun ChannelCategory.toExperiment(): ExperimentJson? {
    return if (expId.isNullOrEmpty()) {
        null
    } else {
        ExperimentJson(
            expId,
            policyId,
            extInfo
        )
    }
}
