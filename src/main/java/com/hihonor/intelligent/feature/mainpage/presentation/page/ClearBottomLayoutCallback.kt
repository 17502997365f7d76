/*
 * When an animation reports dismissal, collapses the container manager, or does nothing if that
 * manager is null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation.page

import unnamed.AnimationHelper
import unnamed.MainDiModule

internal class ClearBottomLayoutCallback(
) : AnimationHelper.ChangeListener {
    override fun onDismiss() {
        MainDiModule.infoFlowContainerManager?.collapse()
    }
}
