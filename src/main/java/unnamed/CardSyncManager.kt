/*
 * Applies pending card updates to the view model's card list. requestSync treats touchLock as a
 * pending-sync flag and defers, setting it again, while a sync, update animation, card swap or
 * scroll is in progress. performSync merges the pending updates and dispatches on their tier to a
 * reset, partial update or weight pass. Each pass calls beginSync before editing and refresh
 * after, and cards are matched throughout by the cardScene of cardInfo.
 */
package unnamed

class CardSyncManager(
    private val syncState: SceneDataSyncer,
    private val viewModel: SceneDataViewModel,
) {
    /**
     * 触发数据同步
     */
    fun requestSync() {
        // A false touchLock means nothing is pending, so the call does nothing.
        if (!StatusParams2.touchLock.get()) {
            HiBoardSceneLogger.debugData("do not need sync data")
            return
        }

        if (syncState.syncing.get()) {
            HiBoardSceneLogger.debugData("is in sync data now")
            // Setting touchLock back to true keeps the request pending; the running sync's final
            // requestSync call picks it up.
            StatusParams2.touchLock.set(true)
            return
        }

        if (StatusParams2.isUpdateAnimationPlaying) {
            HiBoardSceneLogger.debugData("update animation is playing")
            StatusParams2.touchLock.set(true)
            return
        }

        if (StatusParams2.isSwappingCard) {
            HiBoardSceneLogger.debugData("is swapping card")
            StatusParams2.touchLock.set(true)
            return
        }

        StatusParams2.touchLock.set(false)
        performSync()
    }

    /**
     * 执行数据同步
     */
    fun performSync() {
        if (SceneManager.isScrolling) {
            HiBoardSceneLogger.debugData("syncData now state is scroll, do nothing")
            StatusParams2.touchLock.set(true)
            return
        }
        // syncing is set before merging so that concurrent requestSync calls defer instead of
        // starting a second pass.
        syncState.syncing.set(true)
        var result = false
        // Tier 0 is a full reset, 1 a partial update and 4 a weight pass; any other tier, or a
        // handler returning false, leaves the pending updates in place.
        syncState.merge(syncState.cmUpdate, syncState.sgUpdate)?.let { it ->
            result = when (it.tier) {
                0 -> syncReset(it)
                1 -> syncUpdate(it)
                4 -> syncWeight(it)
                else -> false
            }
            HiBoardSceneLogger.infoData("syncData result= $result")
            if (result) {
                syncState.clearUpdates()
                syncState.syncing.set(false)
                // Re-enters requestSync, which does nothing unless a request arrived during this
                // pass and set touchLock again.
                requestSync()
            } else {
                syncState.syncing.set(false)
            }
        } ?: run { syncState.syncing.set(false) }
    }

    fun syncReset(cardContainer: CardContainer2): Boolean {
        val sg = cardContainer
        HiBoardSceneLogger.infoData("sync reset, state code: ${syncState.repository}")
        // While scrolling, the reset is deferred and reported as failed. When closed, the groups
        // are replaced wholesale; when open, they are diffed and reloadLock is set. Any other
        // status fails without touching the cards.
        when (syncState.repository) {
            SceneStatus.SCROLL -> {
                StatusParams2.touchLock.set(true)
                return false
            }

            SceneStatus.OPEN -> {
                syncResetWhenOpen(sg)
                StatusParams2.reloadLock.set(true)
            }

            SceneStatus.CLOSE -> syncResetWhenClose(sg)

            else -> return false
        }
        return true
    }

    fun syncResetWhenClose(sg: CardContainer2) {
        HiBoardSceneLogger.debugData("sync reset when close")
        viewModel.cardManager.beginSync()
        viewModel.cardManager.replaceGroups(sg.cardGroups)
        viewModel.refresh()
    }

    /**
     * 卡片全量（reset字段）更新，打开态：更新已有卡片、新增新卡片、移除旧卡
     */
    fun syncResetWhenOpen(sg: CardContainer2) {
        HiBoardSceneLogger.debugData("sync reset when open")
        viewModel.cardManager.beginSync()
        //移除过期的卡片
        val oldList = ArrayList(viewModel.cardManager.items)
        val updateCardList = ArrayList<CardPresenter>()
        val addedCardList = ArrayList<CardPresenter>()
        val removeLists = ArrayList<HiBoardItemView>()
        // Each incoming card is matched to an old item by cardScene, and a matched item is taken
        // out of oldList. A second incoming card with the same scene is therefore treated as new
        // unless another old item shares that scene. Example: old A, B and incoming A, C update A,
        // add C and remove B.
        for (group in sg.cardGroups.toList()) {
            group.cards.toList().forEach {
                HiBoardSceneLogger.debugData("syncResetWhenOpen cardType=${it.getServiceName()}")
                //查找到新卡
                val repeatItem =
                    oldList.find { item ->
                        item.getCardEntity()?.cardInfo?.cardScene == it.cardInfo.cardScene
                    }
                repeatItem?.let { item -> oldList.remove(item) }
                if (repeatItem != null) {
                    //有旧卡则更新
                    updateCardList.add(it)
                } else {
                    //新增卡
                    addedCardList.add(it)
                }
            }
        }
        // Only leftover items that hold a card entity are removed.
        removeLists.addAll(oldList.filter { it.hasCardEntity() })
        //更新卡片
        updateCardList.forEach {
            val card =
                viewModel.cardManager.items
                    .find { item -> item.getCardEntity()?.cardInfo?.cardScene == it.cardInfo.cardScene }
            if (card != null && card.getCardEntity() != null) {
                HiBoardSceneLogger.debugData(
                    "Same Card= ${card.getCardEntity()?.cardInfo?.cardScene}, groupId= ${card.getCardEntity()?.cardInfo?.cardId}"
                )
                // The incoming card takes over the existing card's cardId before it is bound to
                // the existing item.
                it.cardInfo.cardId = card.getCardEntity()?.cardInfo?.cardId
                card.bindCardEntity(it)
            }
        }
        //添加新
        addedCardList.forEach { it ->
            val viewType = it.cardInfo.cardMode
            HiBoardSceneLogger.debugData(
                "Add Card= ${it.cardInfo.cardScene}, groupId= ${it.cardInfo.cardId}, viewType= ${viewType.name}"
            )
            viewModel.cardManager.addCard(it, viewType)
        }
        //移除旧卡
        removeCards(removeLists)
        viewModel.refresh()
    }

    /**
     * 数据局部（update字段）刷新
     */
    fun syncUpdate(sg: CardContainer2): Boolean {
        HiBoardSceneLogger.infoData("sync update, state code: ${syncState.repository}")
        when (syncState.repository) {
            SceneStatus.SCROLL -> {
                StatusParams2.touchLock.set(true)
                return false
            }

            SceneStatus.CLOSE, SceneStatus.OPEN -> {
                syncDataUpdate(sg)
            }

            else -> {}
        }
        // Any status other than SCROLL returns true, even when nothing was applied, so performSync
        // clears the updates.
        return true
    }

    private fun syncDataUpdate(cardContainer: CardContainer2) {
        viewModel.cardManager.beginSync()
        for (card in cardContainer.cardItems.toList()) {
            val update =
                viewModel.cardManager.items
                    .find { item -> card.cardInfo.cardScene == item.getCardEntity()?.cardInfo?.cardScene }
            // Incoming cards whose scene is not already in the list are ignored.
            update?.bindCardEntity(card)
        }
        viewModel.refresh()
    }

    /**
     * 卡片权重（weight字段）刷新
     */
    fun syncWeight(sg: CardContainer2): Boolean {
        HiBoardSceneLogger.infoData("sync weight, state code: ${syncState.repository}")
        when (syncState.repository) {
            SceneStatus.SCROLL -> {
                StatusParams2.touchLock.set(true)
                return false
            }

            SceneStatus.CLOSE, SceneStatus.OPEN -> syncDataWeight(sg)

            else -> {}
        }
        return true
    }

    private fun syncDataWeight(cardContainer: CardContainer2) {
        viewModel.cardManager.beginSync()

        val oldList = ArrayList(viewModel.cardManager.items)
        val updateCardList = ArrayList<CardPresenter>()
        val removeLists = ArrayList<HiBoardItemView>()
        val cardItems = cardContainer.cardItems.toList()
        HiBoardSceneLogger.debugData("syncWeight updateCardList size= ${cardItems.size}")
        updateCardList.addAll(cardItems)

        //移除优先级为2的卡片
        val list =
            oldList.filter {
                // Only priority-2 cards of JS or widget type are removed; every incoming card is
                // then added without checking for a remaining card with the same scene.
                it.getCardPriority() == 2 && (it.isJsType() || it.isWidgetType())
            }
        removeLists.addAll(list)
        removeCards(removeLists)
        //更新卡片列表
        HiBoardSceneLogger.debugData("syncWeight addedCardList size= ${updateCardList.size}")
        updateCardList.forEach {
            HiBoardSceneLogger.debugData("syncWeight add card: ${it.cardInfo.cardScene}")
            viewModel.cardManager.addCard(it, it.cardInfo.cardMode)
        }
        viewModel.refresh()
    }

    fun removeCards(list: List<HiBoardItemView>) {
        list.forEach { card ->
            HiBoardSceneLogger.debugData("Remove card= ${card.getCardEntity()?.cardInfo?.cardScene}")
            // Looks up the live item by scene instead of removing the passed item directly; only
            // the first match is removed, and items without an entity are skipped.
            val item =
                viewModel.cardManager.items.find { cardSchedule ->
                    cardSchedule.getCardEntity()?.cardInfo?.cardScene == card.getCardEntity()?.cardInfo?.cardScene
                }
            item?.getCardEntity()?.let { setback ->
                viewModel.cardManager.removeCard(setback)
            }
        }
    }
}
