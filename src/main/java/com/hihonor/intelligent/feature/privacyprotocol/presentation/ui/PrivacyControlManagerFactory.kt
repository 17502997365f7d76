/*
 * Builds a new PrivacyControlManager on each call. As a () -> PrivacyControlManager it serves as a
 * lazy initializer.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation.ui

import com.hihonor.intelligent.feature.privacyprotocol.presentation.PrivacyControlManager

object PrivacyControlManagerFactory : () -> PrivacyControlManager {
    override fun invoke(): PrivacyControlManager {
        return PrivacyControlManager()
    }
}
