/*
 * Turns app install and uninstall events into card refreshes. An AppUpdateObserver, registered
 * through resetObserver, pushes each event into a buffered channel. A coroutine started at
 * construction drains that channel only while the service lifecycle owner is RESUMED, and passes
 * each event to dealAppUpdateEvent. onPackageChange walks the current permanent card map and
 * resets the matching cards. If anything changed, it schedules a reload job and then deletes the
 * anchor cards of uninstalled packages on the main thread.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.core.base.dispatch.api.AppUpdateObserver
import com.hihonor.intelligent.core.base.dispatch.impl.AppUpdateDispatcher
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.BaseCardUseCaseHolder
import unnamed.DependencyRegistry2
import unnamed.DeviceInfoProvider
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.MainThreadUtils
import unnamed.PackageChangeEvent
import unnamed.PermanentManagerHolder
import unnamed.PermanentOperateManager
import unnamed.StackViewCache
import unnamed.ThreadUtils
import unnamed.copyMap

/**
 * 监听应用安装卸载事件, 主动移除卡片或者刷新卡片
 */
class AppUpdateEventManager private constructor() : BaseCardUseCaseHolder() {

    /**
     * Decouples the dispatcher thread from the lifecycle-bound collector. Events sent while
     * collection is paused wait in the buffer, and send suspends once the buffer is full.
     */
    private val appEventChannel = Channel<PackageChangeEvent>(Channel.BUFFERED)

    /**
     * The init block runs after appEventChannel above it is initialized, so the launched
     * collector can read it as soon as it starts.
     */
    init {
        // Runs once, when SingletonHolder first builds the instance.
        PermanentManagerHolder.getManager().registerObserver(this)
        registerFlowCollect()
    }

    /**
     * Lazy so that removeObserver and registerObserver both see the same object; a fresh instance
     * on each access could never be removed.
     */
    private val appObserver by lazy {
        object: AppUpdateObserver(){
            override fun appUpdateEvent(event: PackageChangeEvent) {
                // send suspends, so it runs in the coroutine started here rather than directly in
                // the non-suspending callback.
                ThreadUtils.launchWithOneThread {
                    Logger.d(simpleClassName, "appChannel send event: $event")
                    appEventChannel.send(event)
                }
            }
        }
    }

    suspend fun dealAppUpdateEvent(packageChangeEvent: PackageChangeEvent) {
        with(packageChangeEvent){
            // Only added and removed events lead to card work; any other action is only logged.
            when(action){
                Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED -> {
                    onPackageChange(packageChangeEvent)
                }
                else -> Logger.d(simpleClassName, "dealAppUpdateEvent other action: ${packageChangeEvent.action}")
            }
        }
    }

    /**
     * 检查是否为服务中心快递卡片
     * @param permanent 卡片信息
     */
    private fun isServiceCenterExpressCard(permanent: IPermanent): Boolean {
        // True only when both the class prefix and the package match and
        // DeviceInfoProvider.isSupported() is false. Such cards are left out of matching, so they
        // are never reset.
        return permanent.className()
                .startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.")
                && permanent.packageName() == "com.hihonor.servicecenter"
                && !DeviceInfoProvider.isSupported() // 支持该特性的设备不需要忽略卡片更新
    }

    /**
     * 处理应用安装卸载事件, 主动刷新卡片
     */
    private suspend fun onPackageChange(packageChangeEvent: PackageChangeEvent) {
        Logger.d(simpleClassName, "onPackageChange packageChangeEvent = %s", packageChangeEvent)
        var changedPermanentCardsNum = 0 // 外露需要刷新的卡片个数
        var changedStackCardsNum = 0 // 堆叠需要刷新的卡片个数
        // 单独提取需要移除的锚点卡片，刷新后再统一处理。
        val removedAnchorCardList = ArrayList<IPermanent>()
        // A null map value falls back to an empty map, so both counters stay 0 and nothing is
        // scheduled.
        val permanentList = DependencyRegistry2.getPermanentManager().initPermanents().value?.copyMap()
            ?: LinkedHashMap<IPermanent, List<IPermanent>>()
        for ((eachPermanent, eachStackCardList) in permanentList) {
            // Entries without a stack id are treated as standalone cards, and their member list is
            // not examined.
            if (eachPermanent.getStackId().isNullOrEmpty()) {
                // 外露卡片
                val packageNameEquals =
                    eachPermanent.packageName().equals(packageChangeEvent.packageName, true)
                // The package comparison ignores case, so "Com.A" matches "com.a".
                if (packageNameEquals && !isServiceCenterExpressCard(eachPermanent)) {
                    eachPermanent.resetValidCard()
                    changedPermanentCardsNum++
                }
            } else {
                // 堆叠卡片
                // 1. 更新堆叠锚点卡片
                // 2. 更新堆叠中的堆叠卡片
                var needCloseStack = false
                val matchedCardList = ArrayList<IPermanent>()
                eachStackCardList.forEach {
                    val packageNameEquals =
                        it.packageName().equals(packageChangeEvent.packageName, true)
                                && !isServiceCenterExpressCard(it)
                    // Any matched valid card in the stack decides that the stack closes.
                    needCloseStack = needCloseStack ||
                        packageNameEquals && it.isValidCard == true // 条目对应的应用变更时，需要主动退出manual
                    // resetValidCard runs after needCloseStack has read isValidCard, so the card's
                    // state before the reset decides whether the stack closes.
                    if (packageNameEquals) {
                        it.resetValidCard()
                        Logger.d(simpleClassName, "onPackageChange normal card = $it")
                    }
                    // Only matched members that carry a non-blank stack id are counted. A matched
                    // member without one is reset but does not by itself trigger the reload.
                    if (packageNameEquals && !it.getStackId().isNullOrBlank()) {
                        changedStackCardsNum++
                    }
                    if (packageNameEquals) {
                        matchedCardList.add(it)
                    }
                }

                // replacing is true when a package is removed as part of an update. An update
                // therefore only resets cards, with no anchor deletion and no stack closing.
                if (packageChangeEvent.action == Intent.ACTION_PACKAGE_REMOVED
                    && !packageChangeEvent.replacing
                ) {
                    // Anchors are gathered across all stacks and deleted later, in one pass, after
                    // the reload has been scheduled.
                    removedAnchorCardList.addAll(matchedCardList.filter { it.isAnchorCard() })
                    if (needCloseStack) {
                        MainThreadUtils.runOnMain {
                            StackViewCache.getStackView(eachPermanent.getStackId())?.closeManualStack()
                        }
                    }
                }
            }
        }
        Logger.i(
            simpleClassName,
            "onPackageChange HiBoardStackView changedPermanentCardsNum = "
                    + "$changedPermanentCardsNum, changedStackCardsNum = $changedStackCardsNum, "
                    + "removedAnchorCardList = $removedAnchorCardList"
        )
        // Example: one standalone card of the changed package gives changedPermanentCardsNum = 1,
        // so the job runs. Anchor deletion sits inside this block, so it also happens only when a
        // count is non-zero.
        if (changedPermanentCardsNum != 0 || changedStackCardsNum != 0) {
            val loadPermanentCardSetAndPostDataJob = LoadPermanentCardSetJobInfo(
                invokeFrom = "package_change",
                getPermanentCardSetCallBack = object : IGetPermanentCardSetCallBack {
                    override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>> {
                        // Reloads the locally stored cards, then notifies observers with the same
                        // map passed as both old and new cards, tagged with the event action.
                        val allPermanentCardMap = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
                        DependencyRegistry2.getPermanentObserverManager().notifyPermanentChange(
                            source = packageChangeEvent.action,
                            oldCards = allPermanentCardMap,
                            newCards = allPermanentCardMap
                        )
                        return allPermanentCardMap
                    }
                }
            )
            // The callback above runs only when this job invokes it.
            DependencyRegistry2.getPermanentManager().executeCollapseCardJob(loadPermanentCardSetAndPostDataJob)
            // 刷新卡片状态后，再移除锚点卡
            MainThreadUtils.launchOnMain {
                removedAnchorCardList.forEach {
                    // The delete reason depends on whether the card has a card set id; an empty or
                    // null id counts as a group card.
                    PermanentOperateManager.getInstance().deleteCards(
                        "package_change",
                        if (it.cardSetId().isNullOrEmpty()) "card_from_group_delete" else "card_from_set_delete",
                        listOf(it)
                    )
                }
            }
        }
    }

    private fun registerFlowCollect() {
        DependencyRegistry2
            .getServiceLifecycleOwner()
            .lifecycleScope
            .launch {
                DependencyRegistry2.getServiceLifecycleOwner()
                    .repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        appEventChannel.receiveAsFlow().collect {
                            Logger.d(simpleClassName, "appChannel collect action: $it")
                            dealAppUpdateEvent(it)
                        }
                    }
            }
    }

    fun unregisterObserver() {
        AppUpdateDispatcher.removeObserver(appObserver)
    }

    fun resetObserver() {
        // Removing first keeps repeated calls from registering the observer twice.
        unregisterObserver()
        AppUpdateDispatcher.registerObserver(appObserver)
    }

    // 通过持有类创建单例
    object SingletonHolder {
        /**
         * Built on first access of SingletonHolder. The constructor is private, so getInstance is
         * the only way to reach it.
         */
        val instance = AppUpdateEventManager()
    }

    companion object {
        fun getInstance() = SingletonHolder.instance
    }

}
