package unnamed

class IconServicePool {
    /**
     * Read once at construction and falls back to 10 when unset, so a later change to the count
     * does not resize the pool.
     */
    private val capacity: Int = CountManager.getInstance().countData.value ?: 10
    private var count = 0
    private val services = arrayOfNulls<ServiceCard>(capacity)

    /**
     * Overwrites whatever is in the slot; count grows only when the slot was empty.
     */
    fun replaceAt(index: Int, icon: ServiceCard): Boolean {
        if (index >= capacity || index < 0) {
            return false
        }
        if (services[index] == null) {
            count += 1
        }
        services[index] = icon
        return true
    }

    /**
     * Fills the lowest empty slot and returns false when the pool is full.
     */
    fun addService(icon: ServiceCard): Boolean {
        if (count >= capacity) {
            return false
        }
        for (i in 0 until capacity) {
            if (services[i] == null) {
                services[i] = icon
                count += 1
                return true
            }
        }
        return false
    }

    /**
     * Refuses an occupied slot instead of overwriting it, so count grows only for a newly filled
     * slot.
     */
    fun insertAt(index: Int, icon: ServiceCard): Boolean {
        if (index >= capacity || index < 0) {
            return false
        }
        if (services[index] != null) {
            return false
        }

        services[index] = icon
        count += 1
        return true
    }

    /**
     * Matches on subtitle alone and returns the lowest matching slot, or -1 if there is none.
     */
    fun indexOfService(iconService: ServiceCard): Int {
        for (index in 0 until capacity) {
            val service = services.getOrNull(index)
            if (service != null && service.subtitle == iconService.subtitle) {
                return index
            }
        }
        return -1
    }

    fun findService(icon: ServiceCard): ServiceCard? {
        if (count == 0) {
            return null
        }
        for (it in services) {
            if (it != null && CardDuplicateFilter.isDuplicate(it, icon)) {
                return it
            }
        }
        return null
    }

    fun getCount(): Int {
        return count
    }

    /**
     * Returns a new list that keeps the null gaps, so list positions equal slot indices.
     */
    fun getServices(): List<ServiceCard?> {
        return services.toList()
    }

    /** The cards in the pool, in slot order, without the empty slots. */
    val iconList: List<ServiceCard>
        get() = services.filterNotNull()
}
