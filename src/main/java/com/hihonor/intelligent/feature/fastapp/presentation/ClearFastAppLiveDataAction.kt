/*
 * Function object that empties only the DIY or recommend LiveData, leaving the stored list field
 * unchanged, unlike ClearFastAppListAction.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

internal class ClearFastAppLiveDataAction(
    private val isDiy: Boolean,
    private val fastAppManager: FastAppManager
) : () -> Unit {
    override fun invoke() {
        if (isDiy) {
            fastAppManager.diyFastAppLiveData.value = emptyList()
        } else {
            fastAppManager.recommendFastAppLiveData.value = emptyList()
        }
    }
}
