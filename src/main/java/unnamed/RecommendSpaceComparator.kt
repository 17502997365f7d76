/*
 * Orders SpaceInfo2 entries by the number parsed from title, highest first.
 */
package unnamed

import com.hihonor.servicecore.utils.NumberUtils

class RecommendSpaceComparator : Comparator<SpaceInfo2> {
    override fun compare(o1: SpaceInfo2, o2: SpaceInfo2): Int {
        return compareValues(NumberUtils.toDoubleSafely(o2.title), NumberUtils.toDoubleSafely(o1.title))
    }
}
