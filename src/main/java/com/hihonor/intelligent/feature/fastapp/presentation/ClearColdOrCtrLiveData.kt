/*
 * Empties the ctr live data when isCtr is true, otherwise the cold live data; the matching stored
 * lists are left untouched.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

private class ClearColdOrCtrLiveData(
    private val isCtr: Boolean,
    private val manager: FastAppManager,
) : () -> Unit {
    override fun invoke() {
        if (isCtr) {
            manager.ctrFastAppLiveData.value = emptyList()
        } else {
            manager.coldFastAppLiveData.value = emptyList()
        }
    }
}
