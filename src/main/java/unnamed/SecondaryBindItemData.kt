package unnamed

/**
 *  二级绑定的内层数据
 * cardData 可为null
 */
data class SecondaryBindItemData(
    val cardViewType: String,
    internal val cardData: LayerPlaceholder?
)
