package unnamed

/**
 * Picks the descriptor with the highest visibility; when two visibilities cannot be compared
 * the earlier descriptor is kept.
 */
fun selectMostVisible(descriptors: Collection<Descriptor>): Descriptor {
    // Assertions can be disabled at runtime, so an empty collection then fails at the !! below
    // instead.
    assert(descriptors.isNotEmpty())
    var most: Descriptor? = null
    for (descriptor in descriptors) {
        if (most != null) {
            val result = VisibilityComparator.compare(most.visibility, descriptor.visibility)
            // Only a strictly higher visibility replaces the pick, so ties and incomparable pairs
            // keep the earlier descriptor.
            if (result == null || result >= 0) {
                continue
            }
        }
        most = descriptor
    }
    return most!!
}
