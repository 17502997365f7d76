/*
 * Supplier that returns BlurBgManager.getInstance() on every call and stores no reference.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import com.hihonor.intelligent.cardmenu.domain.BlurBgManager

object BlurBgManagerProvider : () -> BlurBgManager {
    override fun invoke(): BlurBgManager = BlurBgManager.getInstance()
}
