package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import unnamed.ConfigManager2

object ConfigProvider : () -> ConfigManager2 {
    /**
     * Delegates to ConfigManager2.getInstance() on every call and keeps no reference.
     */
    override fun invoke(): ConfigManager2 = ConfigManager2.getInstance()
}
