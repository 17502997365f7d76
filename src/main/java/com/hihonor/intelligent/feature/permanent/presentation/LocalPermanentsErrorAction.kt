/*
 * Handles a failed local card load by clearing the manager's card lists, but only while the
 * manager's operateDesc is "no".
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.servicecore.utils.LogUtils

internal class LocalPermanentsErrorAction(
    private val manager: PermanentManager,
) : () -> Unit {
    override fun invoke() {
        LogUtils.i("PermanentManager localPermanents error operateDesc ${manager.operateDesc}")
        // Any other operateDesc leaves the current lists untouched and only logs.
        if (manager.operateDesc == "no") {
            // Listeners are notified before the list is cleared, so they receive the old value, or
            // an empty list if there was none, as the previous state.
            manager.permanentObservable.notifyPermanentsChanged(
                null,
                mutableListOf(),
                manager.innerPermanentsData.value
                    ?: mutableListOf(),
            )
            manager.innerPermanentsData.value = mutableListOf()
            manager.collapsedPermanentsData.value = mutableListOf()
        }
    }
}
