/*
 * Contract for changing permanent cards: move, add, delete, drag into sets, groups or the
 * permanent floor, and insert recommendations. Insertion results are returned through callbacks
 * instead of return values.
 */
package com.hihonor.intelligent.contract.card.permanent

public interface IPermanentOperateManager {
    public fun moveCardInOpenStack(id: String, from: IPermanent, to: IPermanent?)

    public fun moveCard(cardPairs: Map<IPermanent, List<IPermanent>>)

    /**
     * By default animation is on and maxSize is 0. Callers that omit these arguments get those
     * values.
     */
    public fun addCard(card: List<IPermanent>, anim: Boolean = true, maxSize: Int = 0)

    public fun addCardWithFlush(card: List<IPermanent>, anim: Boolean, maxSize: Int)

    public fun delCard(card: List<IPermanent>, needToastTips: Boolean = true)

    public fun dragToSet(card: IPermanent, setId: String, maxSize: Int, change: Boolean)

    public fun dragToGroup(card: IPermanent, setId: String, maxSize: Int)

    public fun dragStackCardToPermanentFloor(card: IPermanent, maxSize: Int)

    public fun dragToPermanentFloor(from: IPermanent, to: IPermanent?)

    /**
     * Overloads the from/to variant. Here the target is a size limit that may be null and defaults
     * to 0.
     */
    public fun dragToPermanentFloor(card: IPermanent, maxSize: Int? = 0)

    public fun dragGenerateGroup(from: IPermanent, to: IPermanent, maxSize: Int)

    public fun flush()

    public fun insertRecommendPermanent(
        card: IPermanent,
        insertResult: ((Int?, IPermanent) -> Unit)?
    )

    /**
     * The callback takes an optional integer and two lists of strings.
     */
    public fun insertRecommendDialogPermanent(
        cards: List<IPermanent>,
        insertResult: (Int?, List<String>, List<String>) -> Unit
    )
}
