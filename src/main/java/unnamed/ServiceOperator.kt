package unnamed

/**
 * What the icon service card's operations offer its menu (OperateManager implements it): told of
 * a changed card, and deleting a card at its position.
 */
interface ServiceOperator {
    fun onIconServiceChanged(iconService: ServiceCard)

    fun deleteIconService(iconService: ServiceCard, position: Int)
}
