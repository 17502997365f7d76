package com.hihonor.intelligent.contract.card.permanent

/**
 * Raw card-set record. Flags that IPermanent exposes as Boolean appear here as nullable Int 0 or
 * 1; for example, cardIsAnchorCard 1 means an anchor card. Any field may be null, including
 * cardSetStatus, which IPermanent never returns as null.
 */
interface IPermanentSet {
    /**
     * 卡集ID
     */
    fun cardSetId(): String?

    /**
     * 卡片ID
     */
    fun cardId(): String?

    /**
     * 卡片组ID
     */
    fun cardGroupId(): String?

    /**
     *
     * 推荐界面权重，用于戴耳机触发的推荐界面的排序
     */
    fun getPermanentCardSetCardIds(): MutableList<String>?

    /**
     * 原始的 召场景的顺序，用于日志上报
     *
     */
    fun getPermanentOriginalCardSetCardIds(): MutableList<String>?

    /**
     * 推荐序 推荐下发参数
     */
    fun weight(): String?

    /**
     * 场景码
     */
    fun getStackId(): String?

    fun cardSize(): String?

    /**
     * 卡片新动效是否需要打开
     */
    fun newCardAnimationEnabled(): String?

    fun carousel(): String?

    /**
     * 当前卡片属于卡集中的状态
     *
     * 0-10 属于普通卡片
     * 0-空卡片
     * 1-被选中
     * 2-被舍弃
     *
     * 11-20 属于卡集卡片
     * 11-展示态 （卡集第一张卡）
     * 12-未展示态 （卡集内剩余卡片）
     */
    fun cardSetStatus(): Int?

    /**
     * 是否为锚点卡返回0或者1
     * 0：否，1：是
     */
    fun cardIsAnchorCard(): Int?

    /**
     * 是否是空卡选
     * 0或1 0：否，1：空卡集
     */
    fun cardIsEmptyCardSet(): Int?

    /**
     * 卡片的opShielded字段
     * 1:表示被屏蔽
     */
    fun opShielded(): Int?
}
