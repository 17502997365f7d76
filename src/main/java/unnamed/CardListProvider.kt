/*
 * A card element and container that exposes its child cards.
 */
package unnamed

interface CardListProvider : CardElement, CardContainer {
    val cards:List<BaseCard>
}
