/*
 * Announces the initial card count, the fixed value 50, in two ways: it posts it on the
 * init_card_num event bus channel and passes it directly to the change observer.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanentChangeObserver
import com.hihonor.servicecore.liveeventbus.LiveEventBus

class InitCardNumNotifier(private val observer: IPermanentChangeObserver) :
    () -> Unit {
    override fun invoke() {
        notifyInitCardNum()
    }

    fun notifyInitCardNum() {
        LiveEventBus.get("init_card_num", Int::class.java)
            .post(50)
        observer.initCardNum(50)
    }
}
