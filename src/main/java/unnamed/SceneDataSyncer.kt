/*
 * Merges a cm and an sg card container update into one result according to their tier values. The
 * sg card groups from the last weight update are cached in cardList, so later resets and removals
 * can reuse them. merge takes its inputs as arguments rather than from the stored cmUpdate and
 * sgUpdate fields. Callers can set those fields through updateStates or updateCm and drop them
 * with clearUpdates, and syncing is an atomic flag left for callers to manage.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean

class SceneDataSyncer {
    /**
     * The JVM getter is renamed because the delegated property's getter would otherwise clash with
     * the signature of getCardList().
     */
    @get:JvmName("cardListValue")
    private val cardList: MutableList<CardGroup2> by lazy {
        mutableListOf()
    }

    companion object {
        private const val TAG: String = "SyncState"
    }


    fun updateStates(cmResult: CardContainer2?, sgResult: CardContainer2?) {
        this.cmUpdate = cmResult
        this.sgUpdate = sgResult
    }

    var cmUpdate: CardContainer2? = null
    var sgUpdate: CardContainer2? = null
    val syncing: AtomicBoolean = AtomicBoolean(false)
    fun clearUpdates() {
        cmUpdate = null
        sgUpdate = null
    }

    /**
     * Read from SceneManager.stateCode on every access; nothing is cached here.
     */
    val repository: PanelAction
        get() = SceneManager.stateCode

    // Update types: 0 = TYPE_RESET, 1 = TYPE_UPDATE, 4 = TYPE_WEIGHT
    fun merge(cmUpdate: CardContainer2?, sgUpdate: CardContainer2?): CardContainer2? {
        // A null container gives a null type, which matches no branch.
        val cmUpdateType = cmUpdate?.tier
        val sgUpdateType = sgUpdate?.tier
        DebugLogUtils.logDebug(
                "%s cmUpdateType=%s sgUpdateType=%s", "HIBOARD_SCENE_DATA",
            cmUpdateType,
            sgUpdateType
        )

        // A cm reset wins first, then a cm update, and otherwise only an sg weight update gives a
        // result. For example, cm tier 1 with sg tier 4 gives an update container holding cm's
        // items followed by the first card of each non-empty sg group.
        if (cmUpdateType == null || cmUpdateType != 0) {
            if (cmUpdateType == null || cmUpdateType != 1) {
                if (sgUpdate != null && sgUpdateType == 4) {
                    DebugLogUtils.logDebug(
                            "%s sg update type is TYPE_WEIGHT", "HIBOARD_SCENE_DATA"
                    )
                    val result = CardContainer2(4)
                    val cardGroups: MutableList<CardGroup2> =
                        sgUpdate.getCardGroupsSnapshot().toMutableList()
                    DebugLogUtils.logDebug(
                            "%s update size: %s", "HIBOARD_SCENE_DATA", cardGroups.size
                    )
                    // Only the first card of each non-empty group becomes an item; empty groups
                    // add nothing here but are still cached below.
                    for (group in cardGroups) {
                        if (group.cards.size > 0) {
                            val cardItem = group.cards[0]
                            result.cardItems.add(cardItem)
                        }
                    }
                    // cardList is replaced by all of the sg groups, so a later reset can reuse
                    // them.
                    getCardList().clear()
                    getCardList().addAll(cardGroups)
                    return result
                }
            } else {
                DebugLogUtils.logDebug(
                        "%s cm update type is TYPE_UPDATE", "HIBOARD_SCENE_DATA"
                )
                val result = CardContainer2(1)
                // A tier of 1 means cmUpdate was non-null, so the !! cannot throw here.
                result.cardItems.addAll(cmUpdate!!.cardItems)
                // A non-null sg tier implies sgUpdate is non-null, which the !! below relies on.
                if (sgUpdateType != null && sgUpdateType == 4) {
                    val cardGroups2: MutableList<CardGroup2> =
                        sgUpdate!!.getCardGroupsSnapshot().toMutableList()
                    DebugLogUtils.logDebug(
                            "%s update size: %s", "HIBOARD_SCENE_DATA", cardGroups2.size
                    )
                    for (group in cardGroups2) {
                        if (group.cards.size > 0) {
                            val cardItem = group.cards[0]
                            result.cardItems.add(cardItem)
                        }
                    }
                    getCardList().clear()
                    getCardList().addAll(cardGroups2)
                }
                // Without an sg weight update, cardList keeps the groups from an earlier one.
                return result
            }
        } else {
            DebugLogUtils.logDebug(
                    "%s cm update type is TYPE_RESET", "HIBOARD_SCENE_DATA"
            )
            val result = CardContainer2(0)
            result.cardGroups.addAll(cmUpdate!!.cardGroups)
            // Without an sg weight update, the cached groups follow cm's groups; cm with 2 groups
            // and a cardList of 3 gives 5.
            if (sgUpdateType == null || sgUpdateType != 4) {
                result.cardGroups.addAll(getCardList())
            } else {
                // The new sg groups go into the result and also replace the cache.
                result.cardGroups.addAll(sgUpdate!!.getCardGroupsSnapshot())
                getCardList().clear()
                getCardList().addAll(sgUpdate.getCardGroupsSnapshot())
            }
            return result
        }
        // Reached when cm is neither a reset nor an update and sg is absent or not a weight
        // update.
        return null
    }

    fun getCardList(): MutableList<CardGroup2> {
        return cardList
    }

    /**
     * Locks on this instance while storing the cm update.
     */
    @Synchronized
    fun updateCm(cmUpdate: CardContainer2?) {
        this.cmUpdate = cmUpdate
    }

    /**
     * Removes at most one cached group: the first whose first card has the same sceneId as the
     * given card. Two null scene ids compare equal, so a card without a scene id matches the first
     * group whose first card also lacks one.
     */
    fun removeCard(cardEntity: CardPresenter) {
        val permanentCard: IPermanent? = cardEntity.permanentCard
        Logger.d(
            TAG,
            "%s remove card: %s",
            "HIBOARD_SCENE_DATA",
            permanentCard?.sceneId()
        )
        var entity: CardGroup2? = null
        for (group in getCardList()) {
            if (group.getCardCount() > 0) {
                val card = group.cards[0].permanentCard
                Logger.d(TAG, "%s exist card: %s", "HIBOARD_SCENE_DATA", card?.sceneId())
            }
            // The count check comes first, so cards[0] is only read on a non-empty group.
            val exists = (group.getCardCount() > 0 && cardEntity.permanentCard?.sceneId() == group.cards[0].permanentCard?.sceneId())
            if (exists) {
                entity = group
                break
            }
        }
        Logger.d(
            TAG,
            "%s find result: %s",
            "HIBOARD_SCENE_DATA",
            entity
        )
        // With no match the cache is left unchanged.
        if (entity != null) {
            getCardList().remove(entity)
        }
    }
}
