/*
 * Applies a successful cloud result of the rapid search to FastAppManager. The DIY, recommend,
 * cold, CTR and recommend-position lists are computed before construction and held here. When
 * invoked, they are pushed into the manager's LiveData and fields. Then the arrow state and
 * default data state are saved, the app list is refreshed with the timing record, and the callback
 * gets true last.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import unnamed.ListUtils
import unnamed.RapidFastAppUseCase

class SearchRapidSuccessAction(
    private val manager: FastAppManager,
    private val diyList: List<FastApp>,
    private val rapidResult: RapidFastAppUseCase.Result,
    private val recommendList: List<FastApp>,
    private val coldList: List<FastApp>,
    private val ctrList: List<FastApp>,
    private val recommendPosList: List<FastApp>,
    private val arrowState: String,
    private val recommendSwitch: String,
    private val track: TimeRecordForFastTrack,
    private val callback: Function1<Boolean?, Unit>?,
) :
    () -> Unit {
    override fun invoke() {
        // isUpdateDiy acts as a one-shot skip flag: while it is set, this DIY update is dropped
        // and the flag is cleared, so the next success is applied again.
        if (!manager.isUpdateDiy.get()) {
            manager.diyFastAppLiveData.value = diyList
            manager.diyFastAppList =
                (rapidResult as RapidFastAppUseCase.Result.CloudSuccess).data.diyServices?.let { ListUtils.copyList(it) } ?: emptyList()
            // Push services are filtered by the manager's position check only after the new DIY
            // list is in place, and not on a skipped update.
            manager.pushFastServiceManager.filter(PushPositionCheck(manager))
        } else {
            Logger.i(
                "FastAppManager",
                "Skip this diy update",
            )
            manager.isUpdateDiy.set(false)
        }
        // These lists are set whether or not the DIY update was skipped.
        manager.recommendFastAppLiveData.value = recommendList
        manager.coldFastAppLiveData.value = coldList
        manager.ctrFastAppLiveData.value = ctrList
        manager.recommendPosFastAppList = recommendPosList
        // Only the exact string "1" turns the arrow state on; any other value turns it off.
        manager.saveAndSetArrowState("1" == arrowState)

        Logger.i(
            "FastAppManager",
            "FastApp searchRapid diy size: ${manager.diyFastAppLiveData.value?.size}" +
                "; recommend size:${manager.recommendFastAppLiveData.value?.size}" +
                "; recent size:${manager.recentAppLiveData.value?.size}" +
                "; cold size : ${manager.coldFastAppLiveData.value?.size}" +
                "; ctr size:${manager.ctrFastAppLiveData.value?.size}" +
                "; recommendSwitch: $recommendSwitch",
        )
        Logger.d(
            "FastAppManager",
            "FastApp searchRapid refreshAppList",
        )
        manager.saveAndSetDefaultDataState()
        manager.refreshAppList(track)
        // The callback runs after the refresh has started, while the error and failure paths call
        // it before.
        callback?.invoke(true)
    }
}
