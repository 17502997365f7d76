/*
 * Publishes a final fast-app list to the manager's actualFastAppLiveData. It first logs each
 * entry's index, service id and name unless anonymous logging is on.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx

class UpdateUiRunnable(
    private val fastAppList: List<FastAppWithRecommend>, private val manager: MixedFastAppManager
) : Function0<Unit> {
    override fun invoke() {
        // The per-item lines include names and whole objects, so they are skipped when isAnonLog()
        // is true.
        if (!BuildConfigEx.isAnonLog()) {
            fastAppList.forEachIndexed { index, fastAppWithRecommend ->
                Logger.d("MixedFastAppManager",
                    "updateUi:index=$index; fastAppWithRecommend id=${fastAppWithRecommend.fastApp?.serviceId()} fastAppWithRecommend name=${fastAppWithRecommend.fastApp?.name()} fastAppWithRecommend = $fastAppWithRecommend")
            }
        }
        // LiveData's value setter must run on the main thread, so this must be invoked there.
        // Observers receive this exact list instance.
        manager.actualFastAppLiveData.value = fastAppList
    }
}
