/*
 * Finishes adding or deleting permanent cards once the remote subscribe call reports back. On
 * failure it records each card as a pending local operation tagged with the operation name and
 * saves the local permanents through the manager. On success it launches a coroutine that clears
 * opposite pending operations for the same card keys, then saves the card ids and local permanents
 * through the use case. Operation strings other than add or delete skip the per-card steps but
 * still save.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.CardId
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.launch
import recall.np0

class RefreshPermanentsCallback(
    private val operation: String,
    private val permanents: List<IPermanent>,
    private val manager: PermanentManager,
    private val localPermanents: List<IPermanent>,
    private val cardIds: Array<String>
) : (Boolean) -> Unit {
    override fun invoke(isSubScribeSuccess: Boolean) {
        if (!isSubScribeSuccess) {
            // Remote call failed: remember the operation locally
            if ("delete" == operation) {
                val localOperatePermanents = ArrayList<Permanent>()
                for (permanent in permanents) {
                    // A card found in the recall cache has its recall entry removed first, so a
                    // failed delete still drops its recall info.
                    if (manager.recallCardIdsCache.containsKey(permanent.cardId())) {
                        LogUtils.i("recall_recommendPermanent remove " + permanent.cardId() + " delete recallInfo")
                        manager.deleteCurrentCardId(permanent.cardId())
                    }
                    (permanent as Permanent).apply {
                        operateDesc = "delete"
                    }.also {
                        localOperatePermanents.add(it)
                    }
                }
                manager.saveLocalOperatePermanent(localOperatePermanents)
            } else if ("add" == operation) {
                val localOperatePermanents = ArrayList<Permanent>()
                for (permanent in permanents) {
                    (permanent as Permanent).apply {
                        operateDesc = "add"
                    }.also {
                        localOperatePermanents.add(it)
                    }
                }
                manager.saveLocalOperatePermanent(localOperatePermanents)
            }
            // Runs for any operation string after the failure branch, including strings that are
            // neither add nor delete.
            manager.saveLocalPermanents(localPermanents)
        } else {
            // The work runs in the lifecycle owner's scope, so it is cancelled if that owner is
            // destroyed before it finishes.
            manager.lifecycleOwner.lifecycleScope.launch(np0.b()) {
                // Drop pending local operations of the opposite kind for the same cards
                if ("delete" == operation) {
                    val deleteCardKeys: List<String> =
                        permanents.map { it.cardKey }
                    // takeIf turns an empty key list into null, so an empty permanents list skips
                    // the pending-operation lookup entirely.
                    val cardKeys =
                        deleteCardKeys.takeIf { it.isNotEmpty() }
                    if (cardKeys != null) {
                        val localOperatePermanents1 =
                            manager.getLocalOperatePermanents("add")
                        // For example, deleting key A removes a stored pending add for A,
                        // identified by its operateTime, and leaves pending adds for other keys.
                        // Records without an operateTime stay in place.
                        localOperatePermanents1?.onEach { it ->
                            if (cardKeys.contains(it.cardKey)) {
                                it.operateTime?.toLong()?.let {
                                    manager.permanentUseCase.deleteLocalOperatePermanent(
                                        it
                                    )
                                }
                            }
                        }
                    }
                    // After pending adds are cleared, stored rows for the deleted cards are
                    // removed by class name; this happens even when the permanents list is empty.
                    manager.permanentUseCase.deleteByClassNames(permanents.map { it.className() })
                } else if ("add" == operation) {
                    val addCardKeys: List<String> = permanents.map { it.cardKey }
                    val cardKeys2 =
                        addCardKeys.takeIf { it.isNotEmpty() }
                    if (cardKeys2 != null) {
                        // This is the mirror case: a successful add removes any stored pending
                        // delete for the same card key.
                        val localOperatePermanents1 =
                            manager.getLocalOperatePermanents("delete")
                        localOperatePermanents1?.onEach {
                            if (cardKeys2.contains(it.cardKey)) {
                                it.operateTime?.toLong()?.let { it1 ->
                                    manager.permanentUseCase.deleteLocalOperatePermanent(
                                        it1
                                    )
                                }
                            }
                        }
                    }
                }
                // Every cardIds string is wrapped in a CardId and saved, whichever operation ran.
                val cardIdList: List<CardId> =
                    cardIds.map { CardId(cardId = it) }
                manager.permanentUseCase.saveCardIds(cardIdList)
                manager.permanentUseCase.saveLocalPermanents(localPermanents)
            }
        }
    }
}
