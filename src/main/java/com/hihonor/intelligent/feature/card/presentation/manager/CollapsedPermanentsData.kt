/*
 * Keeps the folded-mode map from each header permanent to its child permanents, and logs every
 * stored value next to the previous one. Its observer active level is RESUMED or CREATED, decided
 * at each call from the fold attribute and the mine page state.
 */
package com.hihonor.intelligent.feature.card.presentation.manager

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger
import unnamed.CardHelperUtils
import unnamed.MineUtils
import unnamed.isSmartSpaceOperate

/**
 * 折叠模式卡片数据
 */
class CollapsedPermanentsData: ExternalLiveData<LinkedHashMap<IPermanent, List<IPermanent>>>() {

    override fun observerActiveLevel(): Lifecycle.State {
        Logger.d("PermanentManager", "collapsedPermanentsData operateDesc ${CardHelperUtils.getFoldAttrValue()}")
        // RESUMED if either condition holds; for example, the mine page is default while the fold
        // attribute is not a smart space operate value.
        return if (isSmartSpaceOperate(CardHelperUtils.getFoldAttrValue()) || MineUtils.instance.isMinePageDefault()) {
            Lifecycle.State.RESUMED
        } else {
            Lifecycle.State.CREATED
        }
    }

    override fun setValue(value: LinkedHashMap<IPermanent, List<IPermanent>>?) {
        Logger.i("PermanentManager", "collapsedPermanentsData setValue, \n  oldList: \n" +
                "${CardHelperUtils.joinPermanentMapEntries(getValue())}," +
                "\n  newList: \n${CardHelperUtils.joinPermanentMapEntries(value)}")
        super.setValue(value)
    }
}
