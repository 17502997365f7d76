package unnamed

/**
 * Card的提供者
 */
interface CardProvider {

    /**
     * 获取卡片的数据提供者
     */
    fun getCardScope(): BaseChainableBuilder

    /**
     * 获取卡片的模板对象
     */
    fun getCardModel(): AbstractTypeDescriptor
}
