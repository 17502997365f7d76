/*
 * Function object that publishes the given list to the DIY or recommend LiveData, chosen by isDiy,
 * without touching the stored list fields.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

internal class SetFastAppListAction(
    private val isDiy: Boolean,
    private val fastAppManager: FastAppManager,
    private val list: List<FastApp>
) : () -> Unit {
    override fun invoke() {
        if (isDiy) {
            fastAppManager.diyFastAppLiveData.value = list
        } else {
            fastAppManager.recommendFastAppLiveData.value = list
        }
    }
}
