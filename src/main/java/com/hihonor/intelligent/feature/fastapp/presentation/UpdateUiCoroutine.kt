/*
 * Suspending wrapper that passes the list and scope on to manager.updateUi so it can run inside a
 * launched coroutine.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import kotlinx.coroutines.CoroutineScope

suspend fun updateUiCoroutine(
    manager: MixedFastAppManager, fastAppList: List<FastAppWithRecommend>, coroutineScope: CoroutineScope
) {
    manager.updateUi(fastAppList, coroutineScope)
}
