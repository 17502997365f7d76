/*
 * Orders blood oxygen readings by timestamp, newest first, by swapping the arguments to
 * compareValues.
 */
package unnamed

import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygen

class BloodOxygenComparator : Comparator<BloodOxygen> {
    override fun compare(o1: BloodOxygen, o2: BloodOxygen): Int {
        return compareValues(o2.timestamp, o1.timestamp)
    }
}
