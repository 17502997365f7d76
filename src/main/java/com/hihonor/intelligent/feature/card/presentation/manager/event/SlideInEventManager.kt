/*
 * Loads the slide-in permanent card set and hands it to the permanent manager as a collapse-card
 * job. loadSlideInData starts a coroutine whose callback runs loadRemotePermanentData. That method
 * fetches the remote and smart-space permanents concurrently, then analyzePermanent and
 * compositePermanents merge them into an ordered map of group key to card list. The callback then
 * reconciles stored card-set push anchors against the merged card ids, clears the anchor store and
 * notifies permanent observers. A single instance is shared through InstanceHolder, and it
 * registers itself with the permanent manager when it is created.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.BackgroundExecutor
import unnamed.BaseCardUseCaseHolder
import unnamed.Cancelable
import unnamed.HiBoardLocalSp
import unnamed.CardSetNotifyEventManager
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.HiBoardState
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.PermanentUseCase
import unnamed.PermanentManagerHolder
import unnamed.insertEntryAt as putAt
import unnamed.toMap

/**
 * class for slideIn event manager
 *
 * @constructor Create empty Slide in event manager
 */
class SlideInEventManager private constructor() : BaseCardUseCaseHolder() {
    /**
     * Exposes the lazily created singleton. InstanceHolder builds it on first access, so the
     * registration in init runs once.
     */
    companion object {
        /**
         * get instance of slideInEventManager
         */
        val instance: SlideInEventManager
            get() = InstanceHolder.manager
    }

    /**
     * initializing block
     */
    init {
        // Runs once per instance. Because the constructor is private, this happens only when
        // InstanceHolder first creates the singleton.
        PermanentManagerHolder.getManager().register(this)
    }

    /**
     * 解析Permanent数据
     */
    private fun analyzePermanent(
        remoteCardInfoResult: PermanentUseCase.Result2,
        smartPermanents: List<SmartSpacePermanent>,
        fromSource: String,
        onFinish: ((Boolean) -> Unit)?,
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        // Insertion order matters: the position of each key decides group order, and later steps
        // insert at index 0 to place cards first.
        val permanentCardSet: LinkedHashMap<IPermanent, MutableList<IPermanent>> =
            linkedMapOf<IPermanent, MutableList<IPermanent>>()
        // A Success result contributes its groups. Any other result leaves the map empty, so only
        // smart-space and initial cards can populate it.
        if (remoteCardInfoResult is PermanentUseCase.Result2.Success) {
            permanentCardSet.putAll(remoteCardInfoResult.data)
            // Success counts as true only when the data was not served from cache; a cached
            // Success reports false to both the callback and the restore toast.
            onFinish?.invoke(!remoteCardInfoResult.isCache)
            notifyRestoreResult(
                fromSource,
                !remoteCardInfoResult.isCache,
            )
        } else {
            onFinish?.invoke(false)
            notifyRestoreResult(
                fromSource,
                false,
            )
        }
        // The stored flag must equal exactly 1 to count as the first request. Any other value
        // skips merging the initial permanents.
        val isFirstRequest = HiBoardLocalSp.instance.firstGetCardList == 1
        // Mutates permanentCardSet in place, so the logged and returned map already include
        // smart-space additions, deletions and initial cards.
        compositePermanents(
            fromSource,
            permanentCardSet,
            smartPermanents,
            isFirstRequest,
        )
        Logger.i(
            simpleClassName,
            "analyzePermanentAsync original value : $permanentCardSet",
        )
        return permanentCardSet
    }

    /**
     * 将智能空间卡片，以及首次请求时本地的初始永久卡，合并到永久卡数据中
     *
     * @param permanentCardSet ServicePermanent 永久卡数据
     */
    private fun compositePermanents(
        fromSource: String,
        permanentCardSet: LinkedHashMap<IPermanent, MutableList<IPermanent>>,
        smartPermanents: List<IPermanent>,
        isFirstRequest: Boolean,
    ) {
        // Tracks every card id already placed, so smart-space and initial cards are not added
        // twice. It is updated alongside each insert or delete.
        val allPermanentIds = mutableListOf<String>()
        val flattenPermanents = mutableListOf<String>()
        // 将remote永久卡数据flatten成平铺开的List<String>
        permanentCardSet.forEach {
            // Only the cards in the values are collected, not the group keys. A key whose list is
            // empty contributes no id.
            flattenPermanents.addAll(it.value.map { it.cardId() })
        }
        allPermanentIds.addAll(flattenPermanents)
        smartPermanents.forEach {
            Logger.i(
                simpleClassName,
                "compositePermanents smartPermanent operate " + it.operateDesc() +
                    " cardId " + it.cardId(),
            )
            // An add that is not yet present becomes its own one-card group at the front. With two
            // such adds A then B, B ends up before A.
            if ("smart_space_add" == it.operateDesc() && !allPermanentIds.contains(it.cardId())) {
                allPermanentIds.add(0, it.cardId())
                permanentCardSet.putAt(0, it, mutableListOf<IPermanent>(it))
            }
            // The id check here is exact, but the removal below compares ids ignoring case. Every
            // group keeps its key even if its list becomes empty.
            if ("smart_space_card_delete" == it.operateDesc() &&
                allPermanentIds.contains(it.cardId())
            ) {
                // 删除actionCard数据
                permanentCardSet.putAll(
                    permanentCardSet.mapValues { entry ->
                        entry.value.filter { cardItem ->
                            !cardItem.cardId().equals(it.cardId(), ignoreCase = true)
                        }.toMutableList()
                    },
                )
                // Removes the id so that a later add entry for the same card can reinsert it.
                allPermanentIds.remove(it.cardId())
            }
        }
        // Initial permanents are merged only on a first request that is neither a main-page nor a
        // settings recovery.
        if (!isFirstRequest || "main_page_recovery" == fromSource || "settings_recovery" == fromSource) {
            Logger.i(
                simpleClassName,
                "compositePermanents isFirstRequest is false",
            )
            return
        }

        // The initial permanents come from the manager's current value. A null value skips the
        // merge entirely.
        val initPermanents = DependencyRegistry2.getPermanentManager().initPermanents().value
        initPermanents?.forEach { (hoverKey, _) ->
            Logger.i(simpleClassName, "compositePermanents initPermanent $hoverKey")
            if (allPermanentIds.contains(hoverKey.cardId())) {
                return@forEach
            }

            // An index of -1 places the card as a one-card group at the front. Any other index
            // appends the group at the end of the map.
            if (hoverKey.cardIndex == -1) {
                allPermanentIds.add(0, hoverKey.cardId())
                permanentCardSet.putAt(0, hoverKey, mutableListOf<IPermanent>(hoverKey))
            } else {
                // Indexing with a new key appends the group at the end of the insertion order.
                allPermanentIds.add(hoverKey.cardId())
                permanentCardSet[hoverKey] = mutableListOf<IPermanent>(hoverKey)
            }
        }
    }

    /**
     * 加载数据
     * @param scope CoroutineScope
     * @param fromSource String
     * @param onFinish 加载完成回调
     */
    private suspend fun loadRemotePermanentData(
        scope: CoroutineScope,
        fromSource: String,
        onFinish: ((Boolean) -> Unit)?,
    ): LinkedHashMap<IPermanent, MutableList<IPermanent>> {
        // Read only for logging here; analyzePermanent reads the flag again for the merge.
        val isFirstRequest = HiBoardLocalSp.instance.firstGetCardList == 1
        // This list, not the async result below, is what gets merged. Its size also decides
        // whether the smart-space task is awaited.
        val smartSpacePermanent = smartSpacePermanentUseCase.get().getAllPermanents()
        Logger.i(
            simpleClassName,
            "loadSlideInData smartSpacePermanents size " + smartSpacePermanent.size +
                "fromSource " + fromSource +
                " isFirstRequest " + isFirstRequest,
        )

        val taskList = mutableListOf<Deferred<*>>()
        // Both requests run in the caller-supplied scope, so cancelling that scope cancels them.
        val defaultPermanentAsync =
            scope.async {
                permanentUseCase.get().remotePermanents()
            }
        taskList.add(defaultPermanentAsync)
        val smartPermanentAsync =
            scope.async {
                SmartSpaceEventManager.instance.getAllPermanents()
            }
        // The smart-space task is started regardless, but it is joined only when local smart-space
        // permanents exist.
        if (smartSpacePermanent.size > 0) {
            taskList.add(smartPermanentAsync)
        }

        // Waits for the awaited tasks to finish. The check that follows stops a cancelled scope
        // from producing a result or calling onFinish.
        taskList.joinAll()
        if (!scope.isActive) {
            return linkedMapOf<IPermanent, MutableList<IPermanent>>()
        }
        // Safe to read without suspending because joinAll has already completed this task.
        val remoteCardInfoResult = defaultPermanentAsync.getCompleted()
        return analyzePermanent(
            remoteCardInfoResult,
            smartSpacePermanent,
            fromSource,
            onFinish,
        )
    }

    /**
     * 加载卡片（从云端获取）
     * @param fromSource String
     * @param onFinish 加载完成回调
     */
    fun loadSlideInData(
        fromSource: String,
        onFinish: ((Boolean) -> Unit)?,
    ): Cancelable {
        // Runs on the default dispatcher inside the service lifecycle scope, so the work stops
        // when that lifecycle is destroyed.
        val job =
            DependencyRegistry2.getServiceLifecycleOwner().lifecycleScope.launch(
                DispatcherHolder.getDefaultDispatcher(),
            ) {
                val loadPermanentCardSetAndPostDataJob =
                    object : IGetPermanentCardSetCallBack {
                        override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, out List<IPermanent>> {
                            // The manager supplies the scope that the fetch tasks run in.
                            val permanentCardSet = loadRemotePermanentData(scope, fromSource, onFinish)
                            // When the page was opened from a card-set push jump, the merged data
                            // is discarded. The push is cancelled, the anchor store is cleared,
                            // and the initial permanents (or an empty map) are returned without
                            // notifying observers.
                            if (HiBoardState.getFromSourceLive().value == "jump_card_set") {
                                Logger.d(
                                    simpleClassName,
                                    "loadSlideInData CardSetPush dismiss push card, do not refresh",
                                )
                                CardSetNotifyEventManager.cancelResourceId(
                                    AppContext.getGlobalContext(),
                                    HiBoardState.getFromSource(),
                                    HiBoardState.getFromPage(),
                                )
                                MMKV
                                    .mmkvWithID(
                                        "CARD_SET_PUSH_ANCHOR_CARD_ID_FILE",
                                        MMKV.MULTI_PROCESS_MODE,
                                    ).clearAll()
                                val value =
                                    DependencyRegistry2
                                        .getPermanentManager()
                                        .initPermanents()
                                        .value
                                return value ?: linkedMapOf<IPermanent, MutableList<IPermanent>>()
                            }
                            // 获取之前获取的Push中的CardId列表
                            val pushMessageMap = mutableMapOf<String, Pair<String, String>>()
                            val pushMessageFile =
                                MMKV.mmkvWithID("CARD_SET_PUSH_ANCHOR_CARD_ID_FILE", MMKV.MULTI_PROCESS_MODE)
                            // Each stored entry maps a card id to a string split on "_". For
                            // "x_y", the first part is "x" and the second is "y". A value without
                            // "_" gives an empty second part, and a null value gives two empty
                            // parts.
                            pushMessageFile.toMap()?.forEach { (cardId, value) ->
                                val page = value?.split("_")?.firstOrNull().orEmpty()
                                val source = value?.split("_")?.getOrNull(1).orEmpty()
                                pushMessageMap[cardId] = Pair(page, source)
                            }
                            Logger.d(simpleClassName, "loadSlideInData getPermanentCardSet pushMessageMap = $pushMessageMap")
                            // Collects card ids from the lists only, matching how
                            // compositePermanents tracks placed cards.
                            val permanentCardIdList = permanentCardSet.values.flatten().map { it.cardId() }
                            // Keeps the stored entries whose first part is not among the merged
                            // card ids; only those pushes are cancelled below.
                            val invalidPushCards =
                                pushMessageMap.filter {
                                    !permanentCardIdList.contains(it.value.first)
                                }
                            Logger.d(simpleClassName, "loadSlideInData getPermanentCardSet invalidPushCards = $invalidPushCards")
                            // 取消卡片已不在永久卡数据中的Push
                            if (pushMessageMap.isNotEmpty() &&
                                invalidPushCards.isNotEmpty()
                            ) {
                                // Cancels each push by its stored key together with the second
                                // part of its value.
                                invalidPushCards.forEach {
                                    CardSetNotifyEventManager.cancelResourceId(
                                        AppContext.getGlobalContext(),
                                        it.key,
                                        it.value.second,
                                    )
                                }
                            }

                            // The anchor store is cleared in both branches, so each set of anchors
                            // is reconciled once.
                            MMKV
                                .mmkvWithID(
                                    "CARD_SET_PUSH_ANCHOR_CARD_ID_FILE",
                                    MMKV.MULTI_PROCESS_MODE,
                                ).clearAll()

                            // 通知订阅者
                            DependencyRegistry2.getPermanentObserverManager().notifyPermanentChange(
                                null,
                                LinkedHashMap<IPermanent, List<IPermanent>>(permanentCardSet),
                                DependencyRegistry2
                                    .getPermanentManager()
                                    .initPermanents()
                                    .value ?: linkedMapOf(),
                            )
                            // Returns the mutable map itself, while observers were given a copy.
                            return permanentCardSet
                        }
                    }

                val loadPermanentCardSetJobInfo =
                    LoadPermanentCardSetJobInfo(
                        fromSource,
                        loadPermanentCardSetAndPostDataJob,
                    )

                // Requests a permanents refresh before queuing the collapse-card job that will
                // invoke the callback above.
                PermanentEventManager.Companion.instance.refreshPermanents("remote loadSlideInData")
                DependencyRegistry2.getPermanentManager().executeCollapseCardJob(loadPermanentCardSetJobInfo)
            }
        // The returned handle controls the launched coroutine, not the collapse-card job it
        // queued.
        return object : Cancelable {
            var cancelled = false

            override fun cancel() {
                // Cancelling an already finished job does nothing, but the flag is still set, so
                // isCanceled reports true.
                if (job.isActive) {
                    job.cancel()
                }
                cancelled = true
            }

            /**
             * True when the coroutine was cancelled by any path, or when cancel() was called on
             * this handle.
             */
            override val isCanceled: Boolean
                get() = job.isCancelled || this.cancelled
        }
    }

    /**
     * 从设置中恢复布局时，toast提示恢复结果
     * @param fromSource
     * @param isSuccess
     */
    private fun notifyRestoreResult(
        fromSource: String,
        isSuccess: Boolean,
    ) {
        // Only a restore from settings shows a toast. Every other source returns silently.
        if ("settings_recovery" != fromSource) {
            return
        }
        // Posts the toast to the main thread, because this runs from the coroutine on the default
        // dispatcher.
        BackgroundExecutor.runOnMain {
            ToastUtils.showMessage(
                AppContext.getGlobalContext(),
                if (isSuccess) {
                    AppContext.getGlobalContext().getString(R.string.personal_restore_layout_success)
                } else {
                    AppContext.getGlobalContext().getString(R.string.personal_restore_layout_failed)
                },
                Toast.LENGTH_SHORT,
            )
        }
    }

    /**
     * holder of the singleton instance
     */
    object InstanceHolder {
        /**
         * Created on first access to InstanceHolder, which is an object, so construction and its
         * registration happen once.
         */
        val manager = SlideInEventManager()
    }
}
