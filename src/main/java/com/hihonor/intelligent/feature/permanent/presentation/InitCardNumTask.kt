/*
 * Callable task that reports how many permanents it was given, first posting the count to the
 * init_card_num event bus channel and then passing the same count to the observer.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus

/**
 * 回调
 */
internal class InitCardNumTask(
    private val permanents: List<IPermanent>?,
    private val observer: IPermanentChangeObserver
) : (() -> Unit) {

    override fun invoke() {
        postCardNum()
    }

    /**
     * 发布卡片数量并通知观察者
     */
    private fun postCardNum() {
        // A null list counts as zero cards, so both receivers still get a value.
        val num = permanents?.size ?: 0
        LiveEventBus.get("init_card_num", Int::class.java).post(num)
        observer.initCardNum(num)
    }
}
