/*
 * Sorts pairs by their ResSpaceInfo's resInnerIndex, counting a missing info or index as 0. For
 * example, (a, null) sorts before (b, index 3).
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.data.database.model.ResSpaceInfo

internal class ResSpaceComparator<T> : Comparator<Pair<T, ResSpaceInfo?>> {
    override fun compare(
        o1: Pair<T, ResSpaceInfo?>, o2: Pair<T, ResSpaceInfo?>
    ): Int {
        return compareValues(
            o1.second?.resInnerIndex ?: 0, o2.second?.resInnerIndex ?: 0
        )
    }
}
