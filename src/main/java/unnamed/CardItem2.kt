package unnamed

interface CardItem2  {
    /**
     * Identity is by cardKey alone, so a card with changed content still counts as the same card.
     */
    fun isSameCard(newCard: CardItem2): Boolean {
        return cardKey() == newCard.cardKey()
    }

    // 卡片 ID 列表与关联类型均相同，且新卡片没有任何更新
    fun isSameLayout(newCard: CardItem2): Boolean {
        val oldCards = allCardInfos()
        val newCards = newCard.allCardInfos()
        // Order matters: the same IDs in a different order make a different layout.
        val isSameIds = oldCards.map { it.cardId } == newCards.map { it.cardId }
        // Two items with no related card compare equal here, because both sides are null.
        val isSameRelateType = getRelateCard()?.relateType == newCard.getRelateCard()?.relateType
        val changedCard = newCards.firstOrNull { it.getUpdateType() != UpdateType.NO_CHANGE }
        return isSameIds && isSameRelateType && changedCard == null
    }

    fun cardKey(): String
    fun allCardInfos(): List<RelatableItem>
    fun getCardInfo(): RelatableItem
    fun getCardInfoList(): List<RelatableItem>?
    fun getRelateCard(): RelatableItem?

    /**
     * 判断是否有动画
     */
    fun hasAnimatedUpdate(): Boolean {
        // CHANGE counts as animated as well as ANIMATION.
        return allCardInfos().any { it.getUpdateType() == UpdateType.ANIMATION || it.getUpdateType() == UpdateType.CHANGE }
    }

    fun isSelected(): Boolean

    fun isRelated(): Boolean {
        getRelateCard()?.let {
            // Only relateType 1 counts; any other value, or no related card, gives false.
            if (it.relateType == 1) {
                return true
            }
        }
        return false
    }

    fun getNextCard(): CardItem2?

    /** True for the last group of the list, whose card list holds the side cards. */
    fun isLastCard(): Boolean = false

    /** True while the group's cards carry an animated update (the carousel moves the group as one). */
    fun isAnimating(): Boolean = hasAnimatedUpdate()
}
