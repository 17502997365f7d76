/*
 * Function object that empties either the DIY or the recommend fast app list on the manager,
 * chosen by isDiy.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

internal class ClearFastAppListAction(
    private val isDiy: Boolean,
    private val fastAppManager: FastAppManager
) : () -> Unit {
    override fun invoke() {
        // Both the LiveData value and the stored list field are reset.
        if (isDiy) {
            fastAppManager.diyFastAppLiveData.value = emptyList()
            fastAppManager.diyFastAppList = emptyList()
        } else {
            fastAppManager.recommendFastAppLiveData.value = emptyList()
            fastAppManager.recommendFastAppList = emptyList()
        }
    }
}
