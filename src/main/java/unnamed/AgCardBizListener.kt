/*
 * Marker interface that adds nothing to BizListener for this card.
 */
package unnamed

interface AgCardBizListener : BizListener
