package unnamed

/**
 * 正常的布局信息
 * @param extra 是否有更多的action
 * @param hasMore 是否有更多的item
 * @property items List<CardItem2>
 */
class ItemListState2(
    override val items: List<CardItem2>?,
    private val hasMore: Boolean,
    val extra: PanelAction?
) : ItemSource2 {
    /**
     * Readiness equals hasMore alone; items and extra don't affect it.
     */
    override val isReady: Boolean
        get() {
            return hasMore
        }
}
