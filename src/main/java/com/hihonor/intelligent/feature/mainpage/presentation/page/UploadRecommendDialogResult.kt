/*
 * Asks the recommend dialog manager to upload the previous dialog's result, or does nothing when
 * that manager is null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.MainDiModule

internal object UploadRecommendDialogResult : Function0<Unit> {
    override fun invoke() {
        MainDiModule
            .recommendDialogManager
            ?.uploadPreviousRecommendDialogResult()
    }
}
