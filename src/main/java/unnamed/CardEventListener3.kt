/*
 * Callback contract run after an event, a state change or a card change.
 */
package unnamed

interface CardEventListener3 {
    fun afterEvent(event: Event)

    fun afterStateChange(change: StateChange)

    fun afterCardChange(change: CardChange)
}
