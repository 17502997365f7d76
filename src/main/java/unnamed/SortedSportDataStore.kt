/*
 * Keeps two independent card collections, A and B, each as an insertion-ordered list plus a
 * comparator-sorted set, all guarded by one shared lock. Replace methods swap in new contents
 * under the lock, and copy methods return fresh snapshots, so callers never touch the live
 * collections. The sorted sets drop cards the comparator ranks as equal.
 */
package unnamed

import java.util.TreeSet

class SortedSportDataStore() {
    private val listA by lazy { ArrayList<ServiceCard>() }
    /**
     * Lazy, so the comparator declared below is already set up when this set is first used.
     */
    private val sortedSetA: TreeSet<ServiceCard> by lazy { TreeSet<ServiceCard>(comparator) }
    private val listB by lazy { ArrayList<ServiceCard>() }
    private val sortedSetB: TreeSet<ServiceCard> by lazy { TreeSet<ServiceCard>(comparator) }
    private val lock = Any()

    // Cards are treated as equal (0) only when they are the same card or wrap the same service or
    // banner; otherwise they are ordered by kind, then by id.
    val comparator: Comparator<ServiceCard> by lazy {
        object : Comparator<ServiceCard> {
            override fun compare(o1: ServiceCard, o2: ServiceCard): Int {
                val serviceItem = o1.wrapper
                val v = o2.wrapper
                // Kind rank puts services before banners before anything else, e.g. ServiceIcon
                // against BannerIcon compares 0 with 1 and returns -1.
                val rankDiff = kindRank(serviceItem).compareTo(kindRank(v))
                if (rankDiff != 0) return rankDiff
                // Two cards whose wrappers share a service id compare as 0, so a sorted set keeps
                // only the first one added.
                return if ((serviceItem is ServiceIcon) && (v is ServiceIcon)) {
                    serviceItem.serviceId().compareTo(v.serviceId())
                } else if ((serviceItem is BannerIcon) && (v is BannerIcon)) {
                    serviceItem.bannerUid().compareTo(v.bannerUid())
                } else if (o1 === o2) {
                    0
                } else {
                    // Other distinct cards fall back to identity hash order, returning 1 when
                    // those hashes collide.
                    val h = System.identityHashCode(o1).compareTo(System.identityHashCode(o2))
                    if (h != 0) h else 1
                }
            }

            private fun kindRank(w: Any?): Int = when (w) {
                is ServiceIcon -> 0
                is BannerIcon -> 1
                else -> 2
            }
        }
    }

    fun copySortedSetA(): TreeSet<ServiceCard> {
        val temp = TreeSet<ServiceCard>(this.comparator)
        // Only the copy step holds the lock; the new set is built and returned outside it.
        synchronized(lock) { temp.addAll(this.sortedSetA) }
        return temp
    }

    fun copyListA(): List<ServiceCard> {
        synchronized(lock) {
            return this.listA.toList()
        }
    }

    fun copySortedSetB(): TreeSet<ServiceCard> {
        val temp = TreeSet<ServiceCard>(this.comparator)
        synchronized(lock) { temp.addAll(this.sortedSetB) }
        return temp
    }

    fun copyListB(): List<ServiceCard> {
        synchronized(lock) {
            return this.listB.toList()
        }
    }

    /**
     * Map keys are ignored; the value lists are flattened outside the lock so the lock covers only
     * the clear-and-refill, and an empty map leaves the set empty.
     */
    fun replaceSortedSetAFromMap(dataMap: Map<String, List<ServiceCard>>) {
        val newList = ArrayList<ServiceCard>()
        for (entry in dataMap.entries) {
            newList.addAll(entry.value)
        }
        synchronized(lock) {
            sortedSetA.clear()
            sortedSetA.addAll(newList)
        }
    }

    /**
     * Unlike the sets, the list keeps the given order and any duplicates.
     */
    fun replaceListA(dataList: List<ServiceCard>) {
        synchronized(lock) {
            listA.clear()
            listA.addAll(dataList)
        }
    }

    fun replaceSortedSetBFromMap(dataMap: Map<String, List<ServiceCard>>) {
        val newList = ArrayList<ServiceCard>()
        for (entry in dataMap.entries) {
            newList.addAll(entry.value)
        }
        synchronized(lock) {
            sortedSetB.clear()
            sortedSetB.addAll(newList)
        }
    }

    fun replaceListB(dataList: List<ServiceCard>) {
        synchronized(lock) {
            this.listB.clear()
            this.listB.addAll(dataList)
        }
    }

    companion object
}
