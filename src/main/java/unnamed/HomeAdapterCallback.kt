package unnamed

/**
 * Told of what happens on the home list's app and folder rows (BindingViewHolder2's listener): a
 * tap on a row, a card event from an app's jump view, and a request to configure the card at a
 * slot.
 */
interface HomeAdapterCallback {
    fun onItemClick(position: Int)

    fun onClick(position: Int)

    fun onCardEvent(cardJumpView: CardJumpView, position: Int, appResource: AppResource2?, jumpType: Int)

    fun configureAt(position: Int, consumer: (CardInfo5.() -> Unit)?)
}
