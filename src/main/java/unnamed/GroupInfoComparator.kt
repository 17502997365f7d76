/*
 * Orders GroupInfoJson entries by integer configWeight, highest first, by comparing o2 before o1.
 */
package unnamed

import com.hihonor.intelligent.iconservicecard.model.GroupInfoJson
import com.hihonor.servicecore.utils.NumberUtils

class GroupInfoComparator : Comparator<GroupInfoJson> {
    override fun compare(o1: GroupInfoJson, o2: GroupInfoJson): Int {
        return compareValues(NumberUtils.toIntSafely(o2.configWeight), NumberUtils.toIntSafely(o1.configWeight))
    }
}
