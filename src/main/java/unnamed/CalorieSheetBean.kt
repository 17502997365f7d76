package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDaySampled
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics

/**
 * enabled stays true until both statistics and sampled data are present. The code is always 2.
 */
data class CalorieSheetBean(
    val calorieDayStatistics: CalorieDayStatistics? = null,
    val calorieDaySampled: CalorieDaySampled? = null
) : FlagConfig(
    code = 2,
    enabled = calorieDayStatistics == null || calorieDaySampled == null
)
