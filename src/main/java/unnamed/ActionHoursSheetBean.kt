package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics

/**
 * Shows empty when either part is null. isShowEmpty is fixed at construction, and the section
 * count is always 3.
 */
class ActionHoursSheetBean(
    val actionHoursStatistics: ActionHoursStatistics? = null,
    val actionHoursSampled: ActionHoursSampled? = null,
) : FlagConfig(totalSection = 3, isShowEmpty = actionHoursStatistics == null || actionHoursSampled == null) {

    /**
     * Equality and hash use only the two data fields, not any FlagConfig state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionHoursSheetBean) return false

        if (actionHoursStatistics != other.actionHoursStatistics) return false
        if (actionHoursSampled != other.actionHoursSampled) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field hashes to 0, so two null fields give a hashCode of 0.
        var result = actionHoursStatistics.hashCode()
        result = 31 * result + actionHoursSampled.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionHoursSheetBean(" +
            "actionHoursStatistics=$actionHoursStatistics, " +
            "actionHoursSampled=$actionHoursSampled)"
    }
}
