/*
 * Holds a user's step statistics and sampled steps and passes 1 to FlagConfig, with a flag that is
 * true when either part is null. Equality compares only these two fields.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.StepSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.StepStatistics

/**
 * 用户步数详情数据
 *
 * @property statistics [StepStatistics] 步数统计数据
 * @property sampled [StepSampled] 步数采样数据
 */
public class StepSheetBean(
    val statistics: StepStatistics? = null,
    val sampled: StepSampled? = null
) : FlagConfig(
    1, statistics == null || sampled == null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StepSheetBean) return false

        if (statistics != other.statistics) return false
        if (sampled != other.sampled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = statistics?.hashCode() ?: 0
        // The two field hashes are combined with multiplier 31, a null field counting as 0, so
        // beans that are equal also hash alike.
        result = 31 * result + (sampled?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StepSheetBean(stepStatistics=$statistics, stepSampled=$sampled)"
    }
}
