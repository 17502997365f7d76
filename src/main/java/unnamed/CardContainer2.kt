/*
 * Holds card groups and presenters for one tier; groups passed to addCardGroup go to a private
 * pending list that only getCardGroupsSnapshot reads, not cardGroups.
 */
package unnamed

class CardContainer2(val tier: Int) {
    val cardGroups: MutableList<CardGroup2> by lazy { ArrayList<CardGroup2>() }
    val cardItems: MutableList<CardPresenter> by lazy { ArrayList<CardPresenter>() }
    private val pendingCardGroups: MutableList<CardGroup2> by lazy { ArrayList<CardGroup2>() }

    fun addCardGroup(cardGroup: CardGroup2) {
        pendingCardGroups.add(cardGroup)
    }

    fun getCardGroupsSnapshot():List<CardGroup2> {
       // toList returns a new list, so callers can iterate it while more groups are added.
       return pendingCardGroups.toList()
    }
}
