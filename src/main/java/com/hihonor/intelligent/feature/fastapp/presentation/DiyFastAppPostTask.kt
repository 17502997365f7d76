/*
 * Function object that passes its captured list to the manager's saveAndUploadDiyFastApp when
 * invoked.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp

internal class DiyFastAppPostTask(
    private val fastAppManager: FastAppManager,
    private val list: List<FastApp>
) : () -> Unit {
    override fun invoke() {
        fastAppManager.saveAndUploadDiyFastApp(list)
    }
}
