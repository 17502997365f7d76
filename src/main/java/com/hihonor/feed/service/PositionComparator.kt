/*
 * Sorts daily items by descending indexWeight; because the arguments are swapped in compareValues,
 * items with null weights sort last.
 */
package com.hihonor.feed.service

import com.hihonor.feed.net.model.InfosJson

class PositionComparator :Comparator<InfosJson>{
    override fun compare(o1: InfosJson, o2: InfosJson): Int {
        val score1 = o1.uniformModel?.launchInfo?.positionInfo?.indexWeight
        val score2 = o2.uniformModel?.launchInfo?.positionInfo?.indexWeight
        return compareValues(score2, score1)
    }
}
