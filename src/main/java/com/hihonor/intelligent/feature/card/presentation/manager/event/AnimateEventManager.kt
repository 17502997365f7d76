/*
 * Works out where permanent cards sit in a scrolling list and which index ranges fill one screen
 * around a target card or at either end of the list. Each public method launches a coroutine and
 * loads card groups through PermanentEventManager. It filters them with
 * getValidAndDisplayableCards, then walks them in map order, summing cardCountFor sizes against a
 * screen budget: 12 in landscape or 8 in portrait, and 6 or 4 for the start screen. Results arrive
 * asynchronously through a nullable callback. Positions are indexes into the filtered map, not
 * into the raw group list.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.servicecore.utils.Logger
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import unnamed.AppContext
import unnamed.BaseCardUseCaseHolder
import unnamed.DependencyRegistry2
import unnamed.DeviceConfig
import unnamed.DispatcherHolder
import unnamed.PermanentFactory
import unnamed.PermanentManagerHolder
import unnamed.StringUtils
import unnamed.TwoArgFunction
import unnamed.cardCountFor as getCardSize
import unnamed.launchWithDefaults

/**
 * Singleton manager for handling animation-related events of cards.
 *
 * It covers:
 * - Position calculation for cards and services
 * - Scroll offset calculation based on card size and display area
 * - Service card existence checking
 * - Screen start/end position calculation
 */
class AnimateEventManager private constructor() : BaseCardUseCaseHolder() {

    /**
     * Registers with PermanentManagerHolder as soon as the instance is built. Because the
     * constructor is private and only InstanceHolder calls it, this registration happens once.
     */
    init {
        PermanentManagerHolder.getInstance().registerConsumer(this)
    }

    /**
     * Get position by cardId
     *
     * @param cardId id of the card to locate
     * @param callback receives position, upOffsetPosition and downOffsetPosition
     */
    fun getPositionByCardId(
        cardId: String,
        callback: ((Int, Int, Int) -> Unit)?
    ) {
        Logger.d(
            simpleClassName,
            "getPositionByCardId cardId $cardId"
        )
        // Runs in the lifecycleScope of the owner from requirePermanentLifecycleScope, so callers
        // get the three values later through the callback, never as a return value.
        launchWithDefaults(
            DependencyRegistry2.requirePermanentLifecycleScope().lifecycleScope,
            DispatcherHolder.getDefaultDispatcher()
        ) {
            // A position of -1 means no group contains the card. The offsets stay 0 unless the
            // walk below moves them.
            var position = -1
            var upOffsetPosition = 0
            var downOffsetPosition = 0
            val linkMap = getValidAndDisplayableCards()
            // With no displayable groups, the callback receives (-1, 0, 0).
            if (linkMap.isEmpty()) {
                callback?.invoke(position, upOffsetPosition, downOffsetPosition)
                return@launchWithDefaults
            }
            var oldSize = 0
            var tmpIndex = 0
            // A FIFO of groups up to the current one whose sizes still count in oldSize; it acts
            // as a sliding window ending at the target.
            val tmpSet = ConcurrentLinkedQueue<IPermanent?>()

            val isLandscape = DeviceConfig.isLandscapeModel(AppContext.getContext())
            val permanentSetSize = linkMap.size

            Logger.i(simpleClassName, "getPositionByCardId linkMap permanentSetSize : $permanentSetSize")
            for ((key, value) in linkMap) {
                // Writes the group's index onto the key as a side effect; the eviction loop later
                // reads it back through permanent.index.
                key.index = tmpIndex
                oldSize += getCardSize(key.size(), isLandscape)
                if (position == -1) {
                    // Evicts groups from the front until the window fits the budget. For portrait
                    // sizes 4, 4, 4 with the target at index 2: oldSize reaches 4, then 8 (not
                    // over 8), then 12. k0 is polled, giving up=0 and oldSize=8. So
                    // upOffsetPosition is the index of the last group pushed out above the target.
                    while (oldSize > (if (isLandscape) 12 else 8) && !tmpSet.isEmpty()) {
                        val permanent = tmpSet.poll()
                        if (permanent != null) {
                            upOffsetPosition = permanent.index
                            oldSize -= getCardSize(permanent.size(), isLandscape)
                        }
                    }
                    tmpSet.offer(key)
                    // Matches the card id case-insensitively against the group's children, but
                    // position records the group index. oldSize is reset so the count after the
                    // target includes only later groups. A non-empty stack id is pinned in
                    // StackPermanentManager.
                    value.find { StringUtils.equalsIgnoreCase(cardId, it.cardId(), true) }?.run {
                        position = tmpIndex
                        oldSize = 0
                        this.getStackId()?.let {
                            if (it.isNotEmpty()) {
                                StackPermanentManager.getInstance()
                                    .pinStackPermanent(this, it, true)
                            }
                        }
                    }
                } else {
                    // downOffsetPosition is set before the budget check, so it includes the group
                    // that overflows. Continuing the example with sizes 4, 4, 4 after the target,
                    // the sums are 4, 8, 12, which stops at index 5. If the budget is never
                    // exceeded, it ends at the last index.
                    downOffsetPosition = tmpIndex
                    if (oldSize > (if (isLandscape) 12 else 8)) {
                        break
                    }
                }
                // Not reached after the break, so tmpIndex is the index of the group being looked
                // at.
                tmpIndex++
            }
            Logger.d(
                simpleClassName,
                "getPositionByCardId position:" + position +
                        " upOffsetPosition:" + upOffsetPosition + " downOffsetPosition:" + downOffsetPosition
            )
            callback?.invoke(position, upOffsetPosition, downOffsetPosition)
        }
    }

    /**
     * Get position by serviceId
     *
     * @param serviceId id of the service to locate
     * @param callback receives position, upOffsetPosition and downOffsetPosition
     */
    fun getPositionByServiceId(
        serviceId: String,
        callback: ((Int, Int, Int) -> Unit)?
    ) {
        // Same sliding-window walk as getPositionByCardId, with the same outputs. The only
        // difference is that children are matched case-insensitively on serviceId instead of
        // cardId.
        Logger.d(
            simpleClassName,
            "getPositionByServiceId serviceId $serviceId"
        )
        launchWithDefaults(
            DependencyRegistry2.requirePermanentLifecycleScope().lifecycleScope,
            DispatcherHolder.getDefaultDispatcher()
        ) {
            var position = -1
            var upOffsetPosition = 0
            var downOffsetPosition = 0
            val linkMap = getValidAndDisplayableCards()
            if (linkMap.isEmpty()) {
                callback?.invoke(position, upOffsetPosition, downOffsetPosition)
                return@launchWithDefaults
            }
            var oldSize = 0
            var tmpIndex = 0
            val tmpSet = ConcurrentLinkedQueue<IPermanent?>()
            val isLandscape = DeviceConfig.isLandscapeModel(AppContext.getContext())
            for ((key, value) in linkMap) {
                key.index = tmpIndex
                oldSize += getCardSize(key.size(), isLandscape)
                if (position == -1) {
                    while (oldSize > (if (isLandscape) 12 else 8) && !tmpSet.isEmpty()) {
                        val permanent = tmpSet.poll()
                        if (permanent != null) {
                            upOffsetPosition = permanent.index
                            oldSize -= getCardSize(permanent.size(), isLandscape)
                        }
                    }
                    tmpSet.offer(key)
                    // The first child whose serviceId matches decides the group. Later groups with
                    // the same service are not searched, because position is no longer -1.
                    value.find { StringUtils.equalsIgnoreCase(serviceId, it.serviceId(), true) }?.run {
                        position = tmpIndex
                        oldSize = 0
                        this.getStackId()?.let {
                            if (it.isNotEmpty()) {
                                StackPermanentManager.getInstance()
                                    .pinStackPermanent(this, it, true)
                            }
                        }
                    }
                } else {
                    downOffsetPosition = tmpIndex
                    if (oldSize > (if (isLandscape) 12 else 8)) {
                        break
                    }
                }
                tmpIndex++
            }
            Logger.d(
                simpleClassName,
                "getPositionByServiceId  position :" +
                        " $position upOffsetPosition : $upOffsetPosition" +
                        " downOffsetPosition : $downOffsetPosition"
            )
            callback?.invoke(position, upOffsetPosition, downOffsetPosition)
        }
    }

    /**
     * Get Valid And Displayable cards
     *
     * @return [LinkedHashMap]
     */
    private suspend fun getValidAndDisplayableCards(): LinkedHashMap<IPermanent, List<IPermanent>> {
        // A group is kept if at least one child passes shouldHandle("PERMANENT") and is not
        // op-shielded. The whole child list is kept, including children that fail the check. Empty
        // lists are dropped, since any on an empty list is false. Order follows originMap's
        // iteration order.
        val originMap: Map<IPermanent, List<IPermanent>> =
            PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
        val linkMap = LinkedHashMap<IPermanent, List<IPermanent>>()
        for ((key, value) in originMap) {
            val amounts = value.any {
                PermanentFactory.shouldHandle("PERMANENT", it)
                        && !it.isOpShielded()
            }
            if (amounts) {
                linkMap[key] = value
            }
        }
        return linkMap
    }

    /**
     * 获取结束位置的startPosition
     *
     * @param callback receives endScreenStartPosition and endScreenEndPosition
     */
    fun getPositionEndScreen(callback: ((Int, Int) -> Unit)?) {
        launchWithDefaults(
            DependencyRegistry2.requirePermanentLifecycleScope().lifecycleScope,
            DispatcherHolder.getDefaultDispatcher()
        ) {
            val linkMap = getValidAndDisplayableCards()
            // With nothing to show, the callback receives (0, 0).
            if (linkMap.isEmpty()) {
                callback?.invoke(0, 0)
                return@launchWithDefaults
            }
            var tmpIndex = 0
            var endScreenStartPosition = 0
            val isLandscape = DeviceConfig.isLandscapeModel(AppContext.getContext())
            // The end screen always closes on the last displayable group.
            val endScreenEndPosition = linkMap.size - 1
            var oldSize = 0
            // Walk from the last card backwards until one screen is filled
            for ((key, value) in linkMap.entries.reversed()) {
                oldSize += getCardSize(key.size(), isLandscape)
                if (oldSize > (if (isLandscape) 12 else 8)) {
                    endScreenStartPosition = linkMap.size - tmpIndex - 1
                    break
                }
                tmpIndex++
            }
            Logger.d(
                simpleClassName, "getPositionEndScreen" +
                        " endScreenStartPosition : " + endScreenStartPosition +
                        "  endScreenEndPosition : " + endScreenEndPosition + " "
            )
            callback?.invoke(endScreenStartPosition, endScreenEndPosition)
        }
    }

    /**
     * 获取起始位置的endPosition
     *
     * @param callback receives startScreenEndPosition
     */
    fun getPositionStartScreen(callback: ((Int) -> Unit)?) {
        launchWithDefaults(
            DependencyRegistry2.requirePermanentLifecycleScope().lifecycleScope,
            DispatcherHolder.getDefaultDispatcher()
        ) {
            val linkMap = getValidAndDisplayableCards()
            // With nothing to show, the callback receives 0.
            if (linkMap.isEmpty()) {
                callback?.invoke(0)
                return@launchWithDefaults
            }
            var tmpIndex = 0
            var startScreenEndPosition = 0
            var oldSize = 0
            val isLandscape = DeviceConfig.isLandscapeModel(AppContext.getContext())
            for ((key, value) in linkMap) {
                oldSize += getCardSize(key.size(), isLandscape)
                // Uses half the full-screen budget. For portrait sizes 2, 2, 2, the sums are 2, 4,
                // 6, and 6 > 4 at index 2, so the result is 2. If the list never exceeds the
                // budget, the result stays 0.
                if (oldSize > (if (isLandscape) 6 else 4)) {
                    startScreenEndPosition = tmpIndex
                    break
                }
                tmpIndex++
            }
            callback?.invoke(startScreenEndPosition)
        }
    }

    /**
     * Is exist serviceId permanent card
     *
     * @param serviceId id of the service to look for
     * @param callback return isExist, cardId
     */
    fun isExistServiceIdPermanentCard(
        serviceId: String, callback: TwoArgFunction<Boolean, String, Unit?>?
    ) {
        // Runs in a new CoroutineScope on the default dispatcher, not tied to the lifecycle used
        // by the position methods.
        launchWithDefaults(CoroutineScope(DispatcherHolder.getDefaultDispatcher())) {
            // Scans every permanent individually, without the grouping or group-level filtering of
            // getValidAndDisplayableCards.
            val permanentInfoList = PermanentEventManager.instance
                .loadAllPermanents()
            for (iPermanent in permanentInfoList) {
                // The first permanent that matches the serviceId case-insensitively, passes
                // shouldHandle and is not op-shielded wins. Its cardId is reported with true, and
                // the scan stops.
                if (StringUtils.equalsIgnoreCase(
                        serviceId,
                        iPermanent.serviceId(),
                        true
                    ) && PermanentFactory.shouldHandle(
                        "PERMANENT", iPermanent
                    ) && !iPermanent.isOpShielded()
                ) {
                    callback?.invoke(true, iPermanent.cardId())
                    return@launchWithDefaults
                }
            }
            // When no permanent qualifies, the callback reports false with an empty card id.
            callback?.invoke(false, "")
        }
    }

    /**
     * The holder object is initialised on first access to instance, so the manager and its
     * registration are created lazily. JVM class initialisation ensures this happens only once.
     */
    private object InstanceHolder {
        val INSTANCE = AnimateEventManager()
    }

    companion object {
        /**
         * Every caller shares this single instance; the class has no other public way to create
         * one.
         */
        val instance: AnimateEventManager
            get() {
                return InstanceHolder.INSTANCE
            }
    }
}
