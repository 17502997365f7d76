/*
 * Push filter node that returns "9" to reject a card set in two cases: the set would not rank
 * within the display limit by weight, or its anchor card already sits in another set with at least
 * the same weight. Otherwise it defers to the parent node, or returns "filter_success" when there
 * is no parent.
 */
package unnamed

import android.annotation.SuppressLint

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger

class CardSetPushFilter5 : ContentNode() {

    @SuppressLint("ListDetector", "NumberDetector")
    override fun buildDescription(
            needCarryGuide: Boolean,
            realPutWay: String?,
            cardCode: String?,
            dataPutWay: String?,
            cardDataList: List<IPermanent>?,
            dataListTopCards: List<IPermanent>?,
            cardTemplateData: TemplateContent?,
            cardDataPriority: Int?,
            permanentCardSetKey: MutableSet<IPermanent>,
            pushResource: List<IPermanent>
    ): String {
        val cardSetMaxNum = CardHelperUtils.showCardLimit

        val list = permanentCardSetKey.filter {
            !CardHelperUtils.hasValidCardId(it)
        }

        val weightList = list.map {
            val weight = Pair(it.cardSetId(), it.weight()?.toIntOrNull() ?: 0)
            weight
        }

        //重叠情况在验证时加入当前卡片组
        (weightList as? MutableList<Pair<String?, Int>>)?.add(Pair(realPutWay, cardDataPriority ?: 0))

        // sortedByDescending is stable, so on a tie the appended candidate stays behind the
        // existing sets. With limit 2 and weights A=5, B=4, candidate C=4, the order is A, B, C
        // and C is rejected.
        val sortWeightList = ListUtils.immutableCopy(weightList.sortedByDescending { it.second })

        //是否在卡片组上限中
        if (!isInTopCardSets(cardSetMaxNum, realPutWay, sortWeightList)) {
            return "9"
        }

        //重叠的卡片组中锚定卡片权重是否变大
        val anchorCardInOtherSet = cardDataList?.firstOrNull { it.cardId() == cardCode && it.cardSetId() != realPutWay && !it.cardSetId().isNullOrBlank() }
        if (anchorCardInOtherSet?.isAnchorCard() == true) {
            val weight = anchorCardInOtherSet.weight()?.toIntOrNull() ?: 0
            // Only a strictly higher new priority beats the anchor's weight; an equal weight still
            // rejects.
            if (weight >= (cardDataPriority ?: 0)) {
                Logger.d("CardSetPushFilter", "WeightVerificationWithLocalFilterFactor anchorCardInOtherSet = ${StackViewUtils.toSimpleString(anchorCardInOtherSet)}")
                return "9"
            }
        }
        return this.parent?.buildDescription(needCarryGuide, realPutWay, cardCode, dataPutWay, cardDataList, dataListTopCards, cardTemplateData, cardDataPriority, permanentCardSetKey,pushResource) ?: "filter_success"
    }

    fun isInTopCardSets(cardSetMaxNum: Int, realPutWay: String?, sortWeightList: List<Pair<String?, Int>>): Boolean {
        Logger.d("CardSetPushFilter", "WeightVerificationWithLocalFilterFactor cardSetMaxNum = $cardSetMaxNum sortWeightList = $sortWeightList")
        // A limit of zero or below, or an empty ranking, always fails the check.
        if (cardSetMaxNum <= 0 || sortWeightList.isEmpty()) {
            return false
        }
        val topCards = ListUtils.takeFirst(sortWeightList, cardSetMaxNum).map {
            it.first
        }
        return topCards.contains(realPutWay)
    }

}
