/*
 * Decides whether a card-set push may be shown by ranking its weight against the card-set
 * notifications recorded under "CardSetPush" in NotifyIdUtils. A push whose anchor card is already
 * recorded with a higher weight is rejected. Otherwise the older anchor entry is queued for
 * cancelling and dropped from the ranking. The new push is then added and the list is sorted by
 * weight, highest first. The push passes only when it ranks below CardHelperUtils.showCardLimit,
 * and the entry at that limit is queued in CardSetNotifyEventManager.toCancelInfos. A rejection
 * returns "7", while a pass hands the same arguments to parent.
 */
package unnamed

import android.annotation.SuppressLint
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

/**
 *  WeightVerificationWithNotifyFilterFactor: filters a card-set push by comparing
 *  its weight with the card-set notifications already shown in the status bar.
 *
 */
class CardSetPushFilter6 : ContentNode() {


    @SuppressLint("ListDetector", "NumberDetector")
    override fun buildDescription(
        isOpenGray: Boolean,
        cardSetId: String?,
        anchorCardId: String?,
        cardId: String?,
        permanentCards: List<IPermanent>?,
        anchorCards: List<IPermanent>?,
        templateContent: TemplateContent?,
        weight: Int?,
        permanentCardSetKey: MutableSet<IPermanent>,
        pushResource: List<IPermanent>,
    ): String {
        val shouldShowCardLimit = CardHelperUtils.showCardLimit
        // Each stored key is split on "_" into its first and last segments, used as card-set id
        // and weight. For example, "A_5" gives ("A", "5").
        val allCardSetNotify =
            NotifyIdUtils.instance.getNotifyIdMap("CardSetPush").values.map { notifyKey ->
                notifyKey.split("_").first() to notifyKey.split("_").last()
            }.toMutableList().takeIf { it.isNotEmpty() } ?: mutableListOf()
        //this push notify
        val nowCardSetNotify = if (cardSetId.isNullOrEmpty()) {
            "" to weight.toString()
        } else {
            cardSetId to weight.toString()
        }


        /**
         * 验证锚点卡id和参数weight是否符合添加notify的条件
         *
         * 如果不符合，直接返回"7"，通知将不会出现
         *
         */
        if (!shouldFilterByWeight(anchorCardId, weight, allCardSetNotify)) {
            return "7"
        }

        //add cardSet notify
        allCardSetNotify.add(nowCardSetNotify)


        //card sort by weight
        val allCardSetNotifySorted =
            allCardSetNotify.sortedWith { o1, o2 ->
                compareValues(o2.second.toIntOrNull(), o1.second.toIntOrNull())
            }
        // Weights are compared as numbers in the sort; a weight that is not a number ranks last.
        return if (!compareWeight(
                shouldShowCardLimit, cardSetId, allCardSetNotifySorted, weight.toString()
            )
        ) {
            "7"

        } else {
            // Forwards unchanged arguments up the chain, and returns "filter_success" only when
            // there is no parent.
            parent?.buildDescription(
                isOpenGray,
                cardSetId,
                anchorCardId,
                cardId,
                permanentCards,
                anchorCards,
                templateContent,
                weight,
                permanentCardSetKey,
                pushResource
            ) ?: "filter_success"
        }
    }


    private fun addCardSetNotifyRecord(
        sortedList: List<Pair<String, String>>, shouldShowCardLimit: Int
    ) {
        // Picks the entry ranked exactly at the limit, the first one beyond the allowed slots.
        // When the list is shorter, info is null and a cancel record with null fields is still
        // queued.
        val info =
            sortedList.getOrNull(shouldShowCardLimit)
        Logger.d(
            TAG, "WeightVerificationWithNotifyFilterFactor cancelNotification cancelCardSetNotify = $info"
        )

        CardSetNotifyEventManager.instance.toCancelInfos.add(
            CardSetNotifyEventManager.ToCancelInfo(
                info?.first, info?.second
            )
        )


    }


    /**
     * 验证锚点卡id和拟添加的通知的weight是否符合添加notify的条件，下列情况返回false:
     *
     * 1. 拟添加通知的weight小于当前已有锚点卡的weight
     */
    private fun shouldFilterByWeight(
        anchorCardId: String?,
        weight: Int?,
        allCardSetNotify: MutableList<Pair<String, String>>
    ): Boolean {
        //是否需要undo的卡的信息
        val info = CardSetNotifyEventManager.instance.anchorCardIdInfos.firstOrNull { anchorCardId == it.anchorCardId } ?: return true

        // This line is reached only when a stored anchor record matches; otherwise the method has
        // already returned true. A null weight on either side counts as 0, so ties pass: new 5
        // against stored 5 passes, while 4 against 5 is rejected. On a pass, the old card set is
        // queued for cancelling and removed from the caller's list before it sorts.
        if ((weight ?: 0) >= (info.weight ?: 0)) {
            // 更新权重
            CardSetNotifyEventManager.instance.toCancelInfos.add(
                CardSetNotifyEventManager.ToCancelInfo(
                    info.cardSetId, info.weight.toString()
                )
            )
            allCardSetNotify.removeIf { it.first == info.cardSetId }
            return true//添加通知
        }
        return false//不能添加通知
    }

    /**
     *
     * @return 返回true，继续后续过滤；返回false，通知不会添加
     */
    private fun compareWeight(
        shouldShowCardLimit: Int,
        cardSetId: String?,
        sortedList: List<Pair<String, String>>,
        weight: String?
    ): Boolean {
        // 不需要预取消数据
        if (shouldShowCardLimit == 0) return false

        // Locates this push by cardSetId. A null cardSetId never matches, because its entry was
        // stored with "" as the id, so it gives -1 and rejection.
        val index = sortedList.indexOfFirst { it.first == cardSetId }
        Logger.d(TAG, "WeightVerificationWithNotifyFilterFactor compareWeight allCardSetNotify = $sortedList")

        // 当前通知的排序位置在上限内时返回true，放行添加通知
        return if (index != -1) {
            // For example, with limit 2 and sorted [B9, A5, C1] and push A at index 1, A passes
            // and C1 at index 2 is queued for cancelling.
            if (index < shouldShowCardLimit) {
                // When the push ranks last but within the limit, a cancel record is queued for
                // this push's own cardSetId and weight instead.
                if (index != sortedList.size - 1) {
                    addCardSetNotifyRecord(sortedList, shouldShowCardLimit)
                } else CardSetNotifyEventManager.instance.toCancelInfos.add(
                    CardSetNotifyEventManager.ToCancelInfo(
                        cardSetId, weight
                    )
                )
                true
            } else {
                // Beyond the limit the push is rejected, but the entry at the limit index is still
                // queued.
                addCardSetNotifyRecord(sortedList, shouldShowCardLimit)
                false
            }
        } else {
            false
        }
    }

    companion object {
        private const val TAG = "CardSetPushFilter"
    }
}
