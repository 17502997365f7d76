/*
 * Keeps the expanded-mode map from each header permanent to its child permanents. Its observer
 * active level is RESUMED only when the fold attribute is a smart space operate value, and CREATED
 * otherwise.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import unnamed.CardHelperUtils
import unnamed.isSmartSpaceOperate

/**
 * 原常驻服务列表数据（展开模式）
 */
class InnerPermanentsData: ExternalLiveData<LinkedHashMap<IPermanent, List<IPermanent>>>() {

    override fun observerActiveLevel(): Lifecycle.State {
        Logger.d("PermanentManager", "innerPermanentsData operateDesc ${CardHelperUtils.getFoldAttrValue()}")
        return if (isSmartSpaceOperate(CardHelperUtils.getFoldAttrValue())) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.CREATED
        }
    }

    override fun setValue(value: LinkedHashMap<IPermanent, List<IPermanent>>?) {
        // Card set keys are refreshed from the incoming value before it is stored, so the cleanup
        // after the store works from this map rather than the previous one.
        PermanentEventManager.instance.refreshCardSetKeys(value)
        super.setValue(value)
        // 清除非本次常驻服务的缓存cardSet
        PermanentEventManager.instance.clearUnusedCardSets()
    }
}
