/*
 * A function object that returns AppSettings.getInstance() each time it is invoked.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import unnamed.AppSettings

internal object DefaultInstanceProvider : () -> AppSettings {
    override fun invoke(): AppSettings = AppSettings.getInstance()
}
