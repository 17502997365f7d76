/*
 * Function object that copies a batch of precomputed fast-app lists into the manager in one call.
 * Seven LiveData fields are set every time. Three plain list fields are replaced only when their
 * contents differ.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

/**
 * 实时更新LiveData数据
 */
internal class FastAppManagerListUpdate(
    private val manager: FastAppManager,
    private val diyList: List<FastApp>,
    private val recommendList: List<FastApp>,
    private val coldList: List<FastApp>,
    private val recentList: List<FastApp>,
    private val ctrList: List<FastApp>,
    private val sceneList: List<FastApp>,
    private val yoyoList: List<FastApp>,
    private val recommendPosList: List<FastApp>,
    private val hosList: List<FastApp>
) : () -> Unit {
    override fun invoke() {
        manager.diyFastAppLiveData.value = this.diyList
        manager.recommendFastAppLiveData.value = this.recommendList
        manager.coldFastAppLiveData.value = this.coldList
        manager.recentAppLiveData.value = this.recentList
        // The visible and the full recent LiveData both receive the same recentList.
        manager.allRecentAppLiveData.value = this.recentList
        manager.ctrFastAppLiveData.value = this.ctrList
        manager.sceneFastAppLiveData.value = this.sceneList
        // List != compares element by element with equals. An equal list therefore leaves the
        // manager's existing reference in place, and only a changed list is assigned.
        if (this.yoyoList != manager.yoyoNativeFastAppList) {
            manager.yoyoNativeFastAppList = this.yoyoList
        }
        if (this.recommendPosList != manager.recommendPosFastAppList) {
            manager.recommendPosFastAppList = this.recommendPosList
        }
        if (this.hosList != manager.hosFastAppList) {
            manager.hosFastAppList = this.hosList
        }
    }
}
