package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.intelligent.contract.card.permanent.IPermanentSet

/**
 * 服务卡堆相关字段
 * @param cardId <string>服务卡id
 * @param size <string>卡片大小，LARGE MEDIUM SMALL三种
 * @param cardGroupId <string>卡片满足归组条件后的组ID，延迟消失 和 归组同载分享要用，用于客户端归组合并服务卡使用，
 * 根据不同的归组动态策略成组,不要求跟堆叠关系保持相同.组ID的内容无业务含义，仅用于赋值给cardSetId，辅助堆叠卡片的合并
 * @param cardSetId <string>目前组件在排列后也会给客户端下发cardSetId
 * 算法会提前生成cardSetId，仅用于偏好替换等对堆有指定要求的场景
 * 替换的堆会有相同的cardSetId，服务卡数组中会有两张同堆/同组的卡片
 * @param cardSetStatus <int>堆/组是否存在替换组/堆的要求，-1:两个都需要，0:不需要替换，1:替换堆，2:替换组 3:指定堆类型 4:指定替换类型
 * @param isEmptyCardSet <int>[-1, 1]：-1不需要延迟消失 1需要延迟消失
 * @param isAnchorCard <int>是否为锚点组, 1是锚点组, 0/缺省 非锚点组
 * @param opShielded <int>0/缺省:堆无屏蔽,1:堆屏蔽
 * @param carousel <string>0/缺省:堆无轮播能力,1:堆有轮播能力
 * @param cardSetCardIds <List<String>>堆/组内的cardId
 * @param newCardAnimationEnabled 1：开启新卡上载动画, "0"：关闭新卡上载动画
 */
data class PermanentSet(
    val cardId: String? = null,
    val size: String? = null,
    val cardGroupId: String? = null,
    val cardSetId: String? = null,
    val cardSetStatus: Int? = null,
    val isEmptyCardSet: Int? = null,
    val isAnchorCard: Int? = null,
    val opShielded: Int? = null,
    val carousel: String? = null,
    var cardSetCardIds: List<String>? = null,
    var originalCardSetCardIds: List<String>? = null,
    val newCardAnimationEnabled: String? = null,
    val weight: String? = null
) : IPermanentSet {
    /**
     * Reads the current list, so a later reassignment of cardSetCardIds shows through the
     * interface.
     */
    override fun getPermanentCardSetCardIds(): MutableList<String>? = cardSetCardIds?.toMutableList()

    /**
     * The original ids are kept apart from cardSetCardIds and can also be reassigned after
     * construction.
     */
    override fun getPermanentOriginalCardSetCardIds(): MutableList<String>? = originalCardSetCardIds?.toMutableList()

    override fun cardId(): String? = cardId

    override fun cardSize(): String? = size

    override fun cardGroupId(): String? = cardGroupId

    override fun cardSetId(): String? = cardSetId

    override fun cardSetStatus(): Int? = cardSetStatus

    override fun cardIsEmptyCardSet(): Int? = isEmptyCardSet

    override fun cardIsAnchorCard(): Int? = isAnchorCard

    override fun opShielded(): Int? = opShielded

    override fun carousel(): String? = carousel

    override fun newCardAnimationEnabled(): String? = newCardAnimationEnabled

    override fun weight(): String? = weight

    /**
     * A non-empty cardSetId is used first, then a non-empty cardGroupId, and otherwise null. Empty
     * strings count as absent, so cardSetId "" with cardGroupId "g1" gives "g1".
     */
    override fun getStackId(): String? {
        if (cardSetId.isNullOrEmpty().not()) {
            return cardSetId
        } else if (cardGroupId.isNullOrEmpty().not()) {
            return cardGroupId
        }
        return null
    }
}
