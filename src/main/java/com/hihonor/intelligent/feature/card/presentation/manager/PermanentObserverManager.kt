/*
 * Keeps permanent-card observers in two concurrent maps and turns card-set changes into
 * count-change events. Registering an observer starts a background load of local cards. The
 * resulting initial count is posted to the event bus and to that observer on the main thread. The
 * observer is stored by serviceId for push-notify registrations and by action for all others. A
 * change notification counts the old and new card sets, both raw and filtered through
 * PermanentFactory.shouldHandle and op-shielding. It then picks transition events on the main
 * thread from the package action or the size thresholds. Finally it tells serviceId observers
 * whose service has left the valid new cards to remove their card.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverCallback
import com.hihonor.intelligent.contract.card.permanent.observer.IPermanentObserverManager
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DependencyRegistry2
import unnamed.DispatcherHolder
import unnamed.MainThreadUtils
import unnamed.PermanentFactory

/**
 * 负责管理长期卡片（Permanent Card）的观察者模式
 * 支持注册/注销观察者以及根据包事件（安装/卸载）通知观察者
 */
class PermanentObserverManager : IPermanentObserverManager {

    private val TAG = "PermanentObservable"

    /**
     * 统计卡片数量
     */
    private val permanentCountMap = ConcurrentHashMap<String, IPermanentObserverCallback>()

    /**
     * 删除长期卡
     * key:serviceId, 只删除当前卡片
     */
    private val permanentServiceIdDeleteMap = ConcurrentHashMap<String, IPermanentObserverCallback>()

    /**
     * 注册长期卡片变更观察者
     */
    override fun registerPermanentChange(
        action: String,
        args: String,
        permanentChangeObserver: IPermanentObserverCallback
    ) {
        Logger.d(TAG, "PermanentManager registerPermanentChange action $action, args $args")
        // The load runs asynchronously on the default dispatcher, so the observer is stored below
        // before its initial count arrives.
        DependencyRegistry2.instance.serviceLifecycleOwner.lifecycleScope.launch(DispatcherHolder.defaultDispatcher) {
            val map = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
            // Here map.size counts groups, which are map keys, not flattened cards. When it is
            // exactly 50, 50 is reported without any filtering.
            if (map.size == 50) {
                MainThreadUtils.instance.runOnMain {
                    LiveEventBus.get("init_card_num", Int::class.java).post(50)
                    permanentChangeObserver.initCardNum(50)
                }
            } else {
                // Otherwise all groups are flattened and only cards accepted for "PERMANENT" and
                // not op-shielded are counted. For example, groups of 2 and 3 cards with one
                // shielded card give 4.
                val permanents = map.values.asSequence()
                    .flatMap { it.asSequence() }
                    .filter { PermanentFactory.shouldHandle("PERMANENT", it) && !it.isOpShielded() }
                    .toList()
                // The bus post and the observer callback both happen on the main thread, in that
                // order.
                MainThreadUtils.instance.runOnMain {
                    LiveEventBus.get("init_card_num", Int::class.java).post(permanents.size)
                    permanentChangeObserver.initCardNum(permanents.size)
                }
            }
        }

        // Push-notify observers are keyed by args, so there is one per serviceId. All other
        // observers are keyed by action. Registering again with the same key replaces the earlier
        // observer.
        if (action == "FROM_PUSH_NOTIFY") {
            permanentServiceIdDeleteMap[args] = permanentChangeObserver
        } else {
            permanentCountMap[action] = permanentChangeObserver
        }
    }

    /**
     * 注销长期卡片变更观察者
     */
    override fun unRegisterPermanentChange(action: String, args: String) {
        // Removal must mirror the keying used at registration. An unknown key changes nothing.
        if (action == "FROM_PUSH_NOTIFY") {
            permanentServiceIdDeleteMap.remove(args)
        } else {
            permanentCountMap.remove(action)
        }
    }

    /**
     * 通知个性化数量变化
     */
    override fun notifyPermanentChange(
        packageAction: String?,
        newPermanentCardSet: LinkedHashMap<IPermanent, List<IPermanent>>,
        oldPermanentCardSet: LinkedHashMap<IPermanent, List<IPermanent>>
    ) {
        // The work runs in a new scope on the default dispatcher, so this method returns before
        // any event or callback fires.
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // The raw sizes count every card, unfiltered, and are used only for the 50 threshold
            // checks.
            val newSize = newPermanentCardSet.entries.asSequence()
                .map { it.value }
                .flatten()
                .toList().size

            val oldSize = oldPermanentCardSet.entries.asSequence()
                .map { it.value }
                .flatten()
                .toList()
                .size

            // 实时计算当前有效的个性卡数量
            val newPermanents = newPermanentCardSet.flatMap { it.value }
            // The filtered size uses the same validity rule as registration and logs the decision
            // for each card.
            val newFilterSize = newPermanents
                .filter {
                    val validPermanents = PermanentFactory.shouldHandle("PERMANENT", it) && !it.isOpShielded()
                    Logger.d(TAG, "PermanentManager: newPermanents =  ${(it as? Permanent)?.simpleString() ?: it.cardName()}, validPermanents = $validPermanents")
                    validPermanents
                }.size

            val oldPermanents = oldPermanentCardSet.flatMap { it.value }
            val oldFilterSize = oldPermanents
                .filter { PermanentFactory.shouldHandle("PERMANENT", it) && !it.isOpShielded() }.size

            Logger.i(TAG, "PermanentManager comparePermanentChange packageAction $packageAction newFilterSize $newFilterSize oldFilterSize $oldFilterSize newSize $newSize, oldSize $oldSize")

            MainThreadUtils.instance.runOnMain {
                // With a package action, a removal reacts only when no valid card remains. For
                // example, removing a package that leaves 0 valid cards notifies every count
                // observer.
                if (packageAction != null) {
                    if ("android.intent.action.PACKAGE_REMOVED".equals(packageAction, ignoreCase = true) && newFilterSize == 0) {
                        LiveEventBus.get("permanent_count_change", String::class.java).post("remove_other_to_null")
                        permanentCountMap.forEach { (_, callback) ->
                            callback.removeOtherToNone()
                        }
                    } else if ("android.intent.action.PACKAGE_ADDED".equals(packageAction, ignoreCase = true)) {
                        // For an added package, reaching a raw size of 50 takes precedence over
                        // the filtered count. That branch posts the event but calls no observer.
                        if (newSize == 50) {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("add_other_to_full")
                        } else if (newFilterSize > 0) {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("add_null_to_other")
                            permanentCountMap.forEach { (_, callback) ->
                                callback.addNoneToOther()
                            }
                        } else {
                            Logger.d(TAG, "PermanentManager package added default")
                        }
                    } else {
                        Logger.d(TAG, "PermanentManager package change default")
                    }
                } else {
                    // Without a package action, filtered presence is compared first. For example,
                    // old 3 and new 0 gives remove_other_to_null for every count observer.
                    if (newFilterSize == 0 && oldFilterSize != 0) {
                        LiveEventBus.get("permanent_count_change", String::class.java).post("remove_other_to_null")
                        permanentCountMap.forEach { (_, callback) ->
                            callback.removeOtherToNone()
                        }
                    } else if (oldFilterSize == 0 && newFilterSize != 0) {
                        LiveEventBus.get("permanent_count_change", String::class.java).post("add_null_to_other")
                        // Only the observer registered under "FROM_FAST_APP" is called here. A
                        // second event then follows, chosen by whether the raw new size is 50.
                        permanentCountMap["FROM_FAST_APP"]?.addNoneToOther()
                        if (50 == newSize) {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("add_other_to_full")
                        } else {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("add_null_to_other")
                        }
                    } else if (50 != oldSize && newSize == 50) {
                        LiveEventBus.get("permanent_count_change", String::class.java).post("add_other_to_full")
                    } else if (50 == oldSize && 50 != newSize) {
                        // When leaving 50, dropping to 0 raw cards reports remove_other_to_null.
                        // Any other size reports remove_full_to_other.
                        if (newSize == 0) {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("remove_other_to_null")
                        } else {
                            LiveEventBus.get("permanent_count_change", String::class.java).post("remove_full_to_other")
                        }
                    } else {
                        Logger.d(TAG, "PermanentManager data change default")
                    }
                }
            }

            // The serviceIds come from the valid new cards only, using the same filter as the
            // counts above.
            val newServiceIds = newPermanents
                .filter { PermanentFactory.shouldHandle("PERMANENT", it) && !it.isOpShielded() }
                .map { it.serviceId() }

            // This loop runs on the background thread, not the main thread. Entries are not
            // removed here, so an observer whose serviceId stays absent gets removeCard again on
            // later notifications.
            permanentServiceIdDeleteMap
                .forEach { (serviceId, callback) ->
                    if (!newServiceIds.contains(serviceId)) {
                        callback.removeCard()
                    }
                }
        }
    }
}
