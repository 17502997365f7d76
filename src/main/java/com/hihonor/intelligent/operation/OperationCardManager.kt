/*
 * Makes sure each operation recommendation card, keyed by serviceId, is claimed by only one scene:
 * the first scene to check a serviceId owns it, and checks from any other scene return false and
 * send a duplicate tracking event. Two maps are kept in step under one fair lock: operationCard
 * maps a serviceId to its owning sceneId, and sceneCard maps a sceneId to its serviceIds. The
 * notify methods release one card or all of a scene's cards so they can be claimed again. On the
 * main thread they move that work onto an IO coroutine.
 */
package com.hihonor.intelligent.operation

import androidx.annotation.WorkerThread
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.locks.ReentrantLock
import unnamed.AppContext
import kotlinx.coroutines.CoroutineScope
import org.kodein.di.DI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import unnamed.ThreadUtils
import org.kodein.di.instance
import kotlinx.coroutines.launch

/**
 * <p>This class is about operation card.</p>
 * 运营推荐卡逻辑处理
 */
object OperationCardManager : DIAwareEx {

    override val di by lazy { (AppContext.getContext() as DIAwareEx).di }

    override val diCore: DI by lazy { (AppContext.getContext() as DIAwareEx).diCore }

    override val diFloor: DI by lazy { (AppContext.getContext() as DIAwareEx).diFloor }

    //以serviceId为key的map
    private val operationCard: HashMap<String, String> = HashMap()

    //以sceneId为key的map
    private val sceneCard: HashMap<String, MutableList<String>> = HashMap()

    /**
     * A fair lock hands the lock to waiting threads in arrival order; every read and write of the
     * two maps above happens while it is held.
     */
    private val reentrantLock: ReentrantLock = ReentrantLock(true)

    private val trackerManager: ITrackerManager by instance()

    /**
     * 重复运营推荐卡埋点
     */
    private fun exposureDuplicateRemovalCard(
        slotModuleCode: String,
        slotIncludeModuleCode: String,
        serviceId: String,
        serviceName: String,
        cardId: String,
    ) {
        // The event is sent from a new IO coroutine, so the caller, which still holds the lock,
        // does not wait for the tracker.
        CoroutineScope(Dispatchers.IO).launch {
            val param: LinkedHashMap<String, String> = linkedMapOf(
                "slot_module_code" to slotModuleCode,
                "slot_include_module_code" to slotIncludeModuleCode,
                "service_id" to serviceId,
                "service_name" to serviceName,
                "service_type" to "1",
                "card_id" to cardId,
            )

            trackerManager?.trackEvent(0, "880501131", param)
        }
    }


    private fun removeOperationCard(sceneId: String, serviceId: String) {
        reentrantLock.lock()
        // Both maps are cleared for this serviceId, so the card is free for any scene to claim
        // next.
        if (operationCard.containsKey(serviceId)) {
            operationCard.remove(serviceId)
        }

        sceneCard[sceneId]?.run {
            if (contains(serviceId)) {
                remove(serviceId)
                sceneCard[sceneId] = this
            }
        }
        LogUtils.d("OperationCardManager removeOperationCard sceneId:%s,serviceId:%s", sceneId, serviceId)
        reentrantLock.unlock()
    }

    private fun removeSceneCard(sceneId: String) {
        reentrantLock.lock()
        // Removing the scene returns its list, and each serviceId in it is released from
        // operationCard.
        sceneCard.remove(sceneId)?.let {
            for (serviceId in it) {
                operationCard.remove(serviceId)
            }
        }
        LogUtils.d("OperationCardManager removeSceneCard sceneId:%s", sceneId)
        reentrantLock.unlock()
    }

    /**
     * 检测运营推荐卡是否某个场景下有效
     * 若运营推荐卡被某个场景添加
     */
    @WorkerThread
    fun checkOperationCardValidate(
        sceneId: String,
        serviceId: String,
        serviceName: String,
        cardId: String,
    ): Boolean {
        reentrantLock.lock()
        var validate = true
        // Example: scene A checks s1 first, so s1 is recorded under A and the result is true; A
        // checking s1 again is also true; scene B checking s1 gets false and sends an event with B
        // as slot_module_code and A as slot_include_module_code.
        if (operationCard.containsKey(serviceId)) {
            val includeModuleName = operationCard[serviceId]
            //某个运营推荐卡只可被一个场景添加
            if (includeModuleName != sceneId) {
                exposureDuplicateRemovalCard(
                    sceneId,
                    includeModuleName ?: "",
                    serviceId,
                    serviceName,
                    cardId
                )
            }
            validate = sceneId == includeModuleName
            LogUtils.d("OperationCardManager checkOperationCardValidate serviceId:%s is already have,includeModuleName == sceneId:%s", serviceId, validate)
        } else {
            operationCard[serviceId] = sceneId
            // A scene's list is created when it claims its first card.
            val serviceIds = sceneCard[sceneId] ?: mutableListOf()

            serviceIds.add(serviceId)

            sceneCard[sceneId] = serviceIds
            LogUtils.d("OperationCardManager checkOperationCardValidate serviceId:%s is add success", serviceId)
        }

        reentrantLock.unlock()
        return validate
    }

    fun notifyRemoveOperationCard(sceneId: String, serviceId: String) {
        // Off the main thread, the removal finishes before this returns; from the main thread it
        // is only scheduled and may finish later.
        if (ThreadUtils.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO)
            {
                removeOperationCard(sceneId, serviceId)
            }
        } else removeOperationCard(sceneId, serviceId)
    }

    fun notifyRemoveSceneCard(sceneId: String) {
        // Same threading rule as notifyRemoveOperationCard: the work is queued from the main
        // thread and runs directly on any other thread.
        if (ThreadUtils.isMainThread()) {
            GlobalScope.launch(Dispatchers.IO)
            {
                removeSceneCard(sceneId)
            }
        } else removeSceneCard(sceneId)
    }
}
