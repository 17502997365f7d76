package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import unnamed.ConfigManager

object ConfigProvider : () -> ConfigManager {
    /**
     * Delegates to ConfigManager.instance() on every call and keeps no reference.
     */
    override fun invoke(): ConfigManager = ConfigManager.instance()
}
