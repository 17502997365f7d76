/*
 * Optional list of step statistics, passed to FlagConfig with the fixed flag 101.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.StepStatistics

data class StepList(
    val stepStatisticsList: List<StepStatistics>? = null
) : FlagConfig(101)
