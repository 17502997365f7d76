/*
 * Orders BloodOxygen readings by timestamp, newest first, because the two arguments are compared
 * in reverse order.
 */
package com.hihonor.contentcard.myhealth.view.health.card

import com.hihonor.contentcard.myhealth.domain.model.health.BloodOxygen

import java.util.Comparator

class OxygenValueComparator : Comparator<BloodOxygen> {
    override fun compare(firstItem: BloodOxygen, secondItem: BloodOxygen): Int {
        return compareValues(secondItem.timestamp, firstItem.timestamp)
    }
}
