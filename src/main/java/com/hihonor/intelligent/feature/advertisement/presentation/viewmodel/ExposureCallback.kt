/*
 * Handles the result of updating the exposure count for one recommend permanent. On success it
 * reports the exposure, logs the view model's state and posts a check that may start another
 * exposure refresh; on failure it only logs. The check reads the lifecycle, push, overlay and
 * HiBoard main-screen state when the posted task runs.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import android.view.View
import androidx.lifecycle.Lifecycle
import com.hihonor.intelligent.contract.recommend.IRecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import recall.ExposureReporter
import recall.HiBoardSettings

internal class ExposureCallback(
    private val permanent: IRecommendPermanent,
    private val isManualExposure: Boolean,
    private val viewModel: RecommendPermanentViewModel,
    private val view: View
) : (Boolean) -> Unit {

    override fun invoke(resultData: Boolean) {
        if (resultData) {
            ExposureReporter.reportExposure(permanent)
            LogUtils.i("RecommendPermanent handleOperateExposure " +
                    "updateRecommendPermanentExposureNum isManualExposure $isManualExposure " +
                    "isPushRecommendPermanent ${viewModel.pushState.isPushRecommendPermanent()} " +
                    "isOverlayClosed ${viewModel.overlayState.isOverlayClosed} " +
                    "currentState ${viewModel.lifecycleOwner.lifecycle.currentState} " +
                    "isShowHiBoardMain = ${HiBoardSettings.showHiBoardMain.value}"
            )
            // Posting to the view delays the check until after the current UI work, so the state
            // it reads can differ from the state just logged.
            view.post { handleExposureRefresh(viewModel, isManualExposure) }
        } else {
            LogUtils.i("RecommendPermanent handleOperateExposure " +
                    "updateRecommendPermanentExposureNum fail")
        }
    }

    companion object {
        private fun handleExposureRefresh(
            viewModel: RecommendPermanentViewModel,
            isManualExposure: Boolean
        ) {
            // showHiBoard is true only when the lifecycle state is not exactly STARTED and
            // showHiBoardMain is true or null; a RESUMED owner, for example, passes.
            val showHiBoard = viewModel.lifecycleOwner.lifecycle.currentState != Lifecycle.State.STARTED
                && HiBoardSettings.showHiBoardMain.value != false
            val isPushRecommendPermanent = viewModel.pushState.isPushRecommendPermanent()
            val isOverlayClosed = viewModel.overlayState.isOverlayClosed
            // The refresh runs only for automatic exposure while the overlay is open and no push
            // recommend permanent is active.
            if (isManualExposure.not() && isOverlayClosed.not() && isPushRecommendPermanent.not() && showHiBoard) {
                viewModel.updateExposureState(false, true, false, ExistDataLogAction)
            }
        }
    }
}
