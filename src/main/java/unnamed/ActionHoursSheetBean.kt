/*
 * Bundles the active-hours statistics and sampled data for the sport page, with equality, hashing
 * and text output built from those two fields only.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursSampled
import com.hihonor.contentcard.myhealth.domain.model.sport.ActionHoursStatistics

/**
 * The sport page's active-hours item (code 3); shows empty when either part is null. That flag is
 * fixed at construction.
 */
class ActionHoursSheetBean(
    val actionHoursStatistics: ActionHoursStatistics? = null,
    val actionHoursSampled: ActionHoursSampled? = null,
) : FlagConfig(3, actionHoursStatistics == null || actionHoursSampled == null) {

    /**
     * Only the two fields are compared; the base values are a constant and a flag derived from
     * these fields, so equal beans also carry the same flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionHoursSheetBean) return false

        if (actionHoursStatistics != other.actionHoursStatistics) return false
        if (actionHoursSampled != other.actionHoursSampled) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so a bean with both fields null
        // hashes to 0.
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
