/*
 * Orders AverageSleepInfo values by age, ascending, using compareValues, so null ages, if any,
 * sort first.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.health.AverageSleepInfo

class AverageSleepInfoComparator : Comparator<AverageSleepInfo> {
    override fun compare(o1: AverageSleepInfo, o2: AverageSleepInfo): Int {
        return compareValues(o1.age, o2.age)
    }
}
