package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDaySampled
import com.hihonor.contentcard.myhealth.domain.model.sport.CalorieDayStatistics

/**
 * isFirst stays true until both statistics and sampled data are present. focusId is always 2.
 */
data class CalorieSheetBean(
    val calorieDayStatistics: CalorieDayStatistics? = null,
    val calorieDaySampled: CalorieDaySampled? = null
) : FlagConfig(
    focusId = 2,
    isFirst = calorieDayStatistics == null || calorieDaySampled == null
)
