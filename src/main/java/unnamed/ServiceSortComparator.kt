/*
 * Orders placed services by ascending index; compareValues puts a null index first.
 */
package unnamed

import java.util.Comparator

class ServiceSortComparator : Comparator<FeaturedServiceExt> {
    override fun compare(service1: FeaturedServiceExt, service2: FeaturedServiceExt): Int {
        return compareValues(service1.index, service2.index)
    }
}
