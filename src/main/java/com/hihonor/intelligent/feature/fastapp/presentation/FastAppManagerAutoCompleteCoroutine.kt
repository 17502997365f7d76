/*
 * Publishes a finished auto-complete result list to the manager's LiveData, but only while the
 * given coroutine scope is still active. It also closes one timing interval on the optional track
 * record and opens the next.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.domain.model.TimeRecordForFastTrack
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import unnamed.PushFastAppExposureUtil

/**
 * autoComplete完成后更新LiveData数值
 */
internal class FastAppManagerAutoCompleteCoroutine(
    private val scope: CoroutineScope,
    private val track: TimeRecordForFastTrack?,
    private val list: List<FastAppWithRecommend>,
    private val manager: FastAppManager,
) {
    fun autoComplete(coroutineScope: CoroutineScope) {
        Logger.d(
            "FastAppManager",
            "autoCompleteJob2 state, scope isActive: ${scope.isActive}, this isActive: ${coroutineScope.isActive}"
        )
        // Closes the t5 interval measured from t5StartTime and starts t6 at almost the same
        // moment. It is skipped when no track record is given.
        track?.apply {
            t5 = System.currentTimeMillis() - t5StartTime
            t6StartTime = System.currentTimeMillis()
        }
        // The parameter scope is checked, not the constructor scope. A cancelled caller leaves
        // both LiveData values untouched.
        if (coroutineScope.isActive) {
            PushFastAppExposureUtil.checkPushAssemble(list)
            // Assigning LiveData.value directly requires the main thread.
            manager.actualFastAppWithRecommendLiveData.value = list
            // The visible LiveData is set from the actual one, so both end up holding the same
            // list.
            manager.fastAppWithRecommendLiveData.value =
                manager.actualFastAppWithRecommendLiveData.value
            Logger.d(
                "FastAppManager",
                "TIME_TRACK autoComplete finish, %s, timeRecord.type %s",
                scope,
                track?.reqInterface
            )
            manager.fastAppWithRecommendLiveData.value?.forEachIndexed { index, fastAppWithRecommend ->
                Logger.d(
                    "FastAppManager",
                    "autoComplete:index=$index; fastAppWithRecommend=$fastAppWithRecommend, timeRecord= $track"
                )
            }
        } else {
            Logger.d("FastAppManager", "autoComplete canceled, $scope")
        }
    }
}
