package unnamed

/**
 * Orders the scene card groups of a booth response by their scene weight (CardGroup2.selectedIndex,
 * which SceneCardSync sets from the scene's weight), the heavier first; groups of equal weight
 * keep apart by their scene id (label), so a sorted set drops none of them.
 */
class WeightComparator : Comparator<CardGroup2> {
    override fun compare(first: CardGroup2, second: CardGroup2): Int {
        val byWeight = second.selectedIndex.compareTo(first.selectedIndex)
        return if (byWeight != 0) byWeight else first.label.compareTo(second.label)
    }
}
