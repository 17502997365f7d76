/*
 * Resets one fast-app channel, ctr when isCtr is true and cold otherwise, by emptying both its
 * live data and its stored list.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

private class ClearFastAppListsUpdater(
    private val isCtr: Boolean,
    private val manager: FastAppManager,
) : () -> Unit {
    override fun invoke() {
        if (isCtr) {
            manager.ctrFastAppLiveData.value = emptyList()
            manager.ctrFastAppList = emptyList()
        } else {
            manager.coldFastAppLiveData.value = emptyList()
            manager.coldFastAppList = emptyList()
        }
    }
}
