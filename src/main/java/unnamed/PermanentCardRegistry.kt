package unnamed

/**
 * Binding and the bound check are both keyed by the KClass2 card type.
 */
interface PermanentCardRegistry : DataSourceQuery {
    /**
     * 绑定卡片数据源
     * @param kClass 卡片类型
     * @param cards 卡片数据集合
     */
    fun bindCards(kClass: KClass2, cards: Collection<BaseMarker>)

    /**
     * 检查卡片绑定状态
     * @param kClass 卡片类型
     * @return 是否已绑定
     */
    fun isCardBound(kClass: KClass2): Boolean
}
