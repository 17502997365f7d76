package unnamed

/**
 * The choices of the express card's share popup (PhoneTipsPopper): share the card, or move it;
 * and the popup's dismissal.
 */
interface ShareListener {
    fun onShareItem()

    fun onMoveItem()

    fun onItemDismiss()
}
