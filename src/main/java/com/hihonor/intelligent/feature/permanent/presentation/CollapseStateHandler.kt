/*
 * Handles a collapse-state change by rebuilding the manager's collapsed list from its current
 * inner permanents. This only happens once the initial permanent data has been loaded; before that
 * the change is just logged.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.PermanentInitState

class CollapseStateHandler(private val manager: PermanentManager) : (Boolean?) -> Unit {
    override fun invoke(isCollapseStateChange: Boolean?) {
        onCollapseStateChanged(isCollapseStateChange)
    }

    /**
     * The flag itself only appears in the log, and the refresh runs the same way for true, false
     * or null.
     */
    fun onCollapseStateChanged(isCollapseStateChange: Boolean?) {
        LogUtils.d(
            "Permanent PermanentManager collapseCards isCollapseStateChange = " + isCollapseStateChange +
                    " isInitialPermanentData " + PermanentInitState.isInitialPermanentData()
        )
        if (PermanentInitState.isInitialPermanentData()) {
            // An unset LiveData value becomes an empty list, so refreshCollapsePermanents always
            // receives a non-null list.
            val value: List<IPermanent>? =
                manager.innerPermanentsData.value as List<IPermanent>?
            manager.refreshCollapsePermanents(
                value ?: ArrayList()
            )
        }
    }
}
