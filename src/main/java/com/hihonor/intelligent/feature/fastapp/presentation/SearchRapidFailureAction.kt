/*
 * Failure path of the rapid search: the callback gets true, the default data state is saved and
 * set, and the app list is refreshed without a timing record, in that order.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.servicecore.utils.Logger

class SearchRapidFailureAction(
    private val callback: Function1<Boolean?, Unit>?,
    private val manager: FastAppManager,
) :
    () -> Unit {
    override fun invoke() {
        Logger.i(
            "FastAppManager",
            "error if result searchRapid",
        )
        callback?.invoke(true)
        manager.saveAndSetDefaultDataState()
        manager.refreshAppList()
    }
}
