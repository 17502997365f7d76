/*
 * Callback interface that receives card show events and card click events.
 */
package unnamed

interface CardActionListener {
    fun onCardShow(event: CardShowEvent)

    fun onCardClick(event: CardClickEvent)

}
