package unnamed

import com.hihonor.feed.net.model.BizStrategyiesJson
import com.hihonor.feed.net.model.ExperimentJson

/**
 * The tab's strategy, as the feed pages hand it to their view models; a null or empty strategyId
 * yields none (the rule of ChannelCategory.toBizStrategies).
 */
fun TopTab.bizStrategyOf(): BizStrategyiesJson? {
    val strategyId = getStrategyId()
    return if (strategyId.isNullOrEmpty()) null else BizStrategyiesJson(strategyId, getStrategyValue())
}

/** The tab's experiment; a null or empty expId yields none (the rule of ChannelCategory.toExperiment). */
fun TopTab.experimentOf(): ExperimentJson? {
    val expId = getExpId()
    return if (expId.isNullOrEmpty()) null else ExperimentJson(expId, getPolicyId(), getExtInfo())
}

/** The same strategy under the name that FeedContentsPage gives it. */
fun TopTab.toStrategyJson(): BizStrategyiesJson? = bizStrategyOf()

/** The same experiment under the name that FeedContentsPage gives it. */
fun TopTab.toExperimentJson(): ExperimentJson? = experimentOf()
