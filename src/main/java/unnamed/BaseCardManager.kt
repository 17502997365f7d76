/*
 * Extends the base card-operation manager so that, after the base class handles a full card-record
 * upload, it collects the affected card ids and sends them as a single aggregate move record to
 * the permanent use case. uploadCardRecordAsync runs the base upload and then calls
 * uploadAllCardRecord.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.manager.opreate.BaseCardOperateEventManager

abstract class BaseCardManager : BaseCardOperateEventManager() {

    companion object {
        private const val CARD_ID_ALL = "0"
        private const val OPERATE_DESC_CARD_MOVE = "card_move"
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        isUploadAll: Boolean,
        permanentMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        cardSetMap: LinkedHashMap<String, List<IPermanent>>,
    ) {
        super.handleUploadAllCardRecordResultAsync(isUploadAll, permanentMap, cardSetMap)
        // For each key, the ids collected depend on its ids. A key with a card group id adds the
        // ids of its valid children. A key with only a card set id adds that set id and then the
        // ids of its valid permanent children. Any other key adds just its own card id. Example: a
        // set key "s1" with a valid permanent child "a" and a valid non-permanent child "b"
        // contributes "s1" and "a".
        val operateCardIds = buildList<String?> {
            permanentMap.forEach {
                val cardGroupId: String? = it.key.cardGroupId()
                val cardSetId: String? = it.key.cardSetId()
                if (!cardGroupId.isNullOrEmpty()) {
                    addAll(
                        it.value.filter { p -> CardHelperUtils.hasValidCardId(p) }
                            .map { p -> p.cardId() },
                    )
                } else if (!cardSetId.isNullOrEmpty()) {
                    add(cardSetId)
                    addAll(
                        it.value.filter { p -> CardHelperUtils.hasValidCardId(p) && p.isPermanentCard() }
                            .map { p -> p.cardId() },
                    )
                } else {
                    add(it.key.cardId())
                }
            }
        }
        // All collected ids go into one Permanent whose card id is CARD_ID_ALL and whose
        // operateDesc is "card_move".
        permanentUseCase.get().updateCards(
            arrayListOf(
                Permanent(
                    cardId = CARD_ID_ALL,
                    operateDesc = OPERATE_DESC_CARD_MOVE,
                    isPermanentCard = true,
                    operateCardIds = operateCardIds as List<String>,
                ),
            ),
        )
    }

    override suspend fun uploadCardRecordAsync(
        permanentMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        cardSetMap: LinkedHashMap<String, List<IPermanent>>,
        jobInfo: CardOperateJobInfo,
    ) {
        // The base upload finishes first, and only then does the full-record upload start.
        super.uploadCardRecordAsync(permanentMap, cardSetMap, jobInfo)
        uploadAllCardRecord(permanentMap, cardSetMap)
    }
}
