/*
 * Sorts by parsed indexWeight, highest first; null or non-numeric weights count as 0.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.RapidFastAppJson

class RapidVersionComparator : Comparator<RapidFastAppJson> {
    override fun compare(o1: RapidFastAppJson, o2: RapidFastAppJson) =
        (o2.indexWeight?.toIntOrNull() ?: 0).compareTo(o1.indexWeight?.toIntOrNull() ?: 0)
}
