/*
 * Returns BlurBgManager.getInstance() each time it is invoked, serving as a no-argument supplier.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import com.hihonor.intelligent.cardmenu.domain.BlurBgManager

internal object BlurBgManagerProvider : () -> BlurBgManager {
    override fun invoke(): BlurBgManager {
        return BlurBgManager.getInstance()
    }
}
