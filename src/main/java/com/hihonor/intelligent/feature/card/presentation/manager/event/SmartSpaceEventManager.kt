/*
 * Provides one shared instance that forwards smart-space permanent card save, read, delete and
 * clear requests to smartSpacePermanentUseCase. The instance is built on the first read of
 * instance, through the nested holder object, and it registers itself with EventBusHolder2.manager
 * at that moment. Save and delete are fire-and-forget: each launches its own Default-dispatcher
 * coroutine, so callers get no completion signal and two such calls have no guaranteed order. The
 * read and clear methods suspend and return the use case result directly.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.event

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseCardUseCaseHolder
import unnamed.EventBusHolder2

/**
 * 智能空间永久卡片事件管理器，负责智能空间卡片的保存、加载和管理操作。
 * 使用单例模式，创建时注册到事件总线。
 */
class SmartSpaceEventManager private constructor() : BaseCardUseCaseHolder() {

    /**
     * Registration sits in the constructor, so it runs once, when SingletonHolder first creates
     * the instance, and not when the class itself loads.
     */
    init {
        EventBusHolder2.manager.register(this)
    }

    companion object {
        val instance: SmartSpaceEventManager
            get() = SingletonHolder.manager
    }

    /**
     * JVM class initialization of this holder makes the manager be constructed once, even if
     * instance is read from several threads at the same time.
     */
    private object SingletonHolder {
        val manager = SmartSpaceEventManager()
    }

    /**
     * 保存智能空间卡片。
     *
     * @param smartSpacePermanents 要保存的智能空间Permanent卡片列表。
     */
    fun saveSmartSpacePermanents(smartSpacePermanents: List<IPermanent>) {
        // A fresh CoroutineScope ties the write to no caller lifecycle, so it is not cancelled
        // with the caller and any failure stays inside this coroutine.
        CoroutineScope(Dispatchers.Default).launch {
            smartSpacePermanentUseCase.get().updatePermanents(smartSpacePermanents)
        }
    }

    /**
     * 获取所有智能空间卡片。
     *
     * @return 智能空间卡片列表。
     */
    suspend fun getSmartSpacePermanents(): List<SmartSpacePermanent> {
        return smartSpacePermanentUseCase.get().getAllPermanents()
    }

    suspend fun getAllPermanents(): List<IPermanent> {
        return smartSpacePermanentUseCase.get().getPermanents()
    }

    /**
     * 删除指定cardSetId的智能空间卡片，cardSetId为空时不处理。
     *
     * @param cardSetId 要删除的智能空间cardSetId。
     */
    fun deleteSmartSpacePermanent(cardSetId: String?) {
        CoroutineScope(Dispatchers.Default).launch {
            // The check runs inside the coroutine, so a null or empty id still launches a
            // coroutine that ends at once; past this point cardSetId is smart-cast to a non-empty
            // String.
            if (cardSetId.isNullOrEmpty()) {
                return@launch
            }
            smartSpacePermanentUseCase.get().updatePermanent(cardSetId)
        }
    }

    /**
     * 根据key获取智能空间卡片。
     *
     * @param key 要获取的卡片key。
     * @return 找到的卡片列表。
     */
    suspend fun getPermanentsByKey(key: String): List<IPermanent> {
        return smartSpacePermanentUseCase.get().findPermanents(key)
    }

    suspend fun getPermanent(cardSetId: String): IPermanent? {
        return smartSpacePermanentUseCase.get().getPermanent(cardSetId)
    }

    /**
     * 清理智能空间卡片。
     */
    suspend fun clearPermanents() {
        smartSpacePermanentUseCase.get().clearPermanents()
    }
}
