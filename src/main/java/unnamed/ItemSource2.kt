package unnamed

/**
 * What the scene data dispatcher's interceptors hand back (ItemListState2): the scene's card list
 * to show, if any, and whether it changed.
 */
interface ItemSource2 {
    val items: List<CardItem2>?

    val isReady: Boolean
}
