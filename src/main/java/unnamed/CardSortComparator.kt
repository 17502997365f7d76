/*
 * Orders service cards by their sortOrder values read as integers, highest first.
 */
package unnamed

import com.hihonor.servicecore.utils.NumberUtils

class CardSortComparator : Comparator<ServiceCard> {
    override fun compare(o1: ServiceCard, o2: ServiceCard): Int {
        val iconUrl = o1
        val iconUrl2 = o2
        // The second card's value is passed first, so with sortOrder 2 and 5 the result is
        // positive and the card with 5 sorts ahead.
        return compareValues(NumberUtils.toIntSafely(iconUrl2.sortOrder), NumberUtils.toIntSafely(iconUrl.sortOrder))
    }
}
