/*
 * Factory that constructs a new BackgroundHelper on each call.
 */
package com.hihonor.intelligent.feature.workspace.presentation.hiboard

import unnamed.BackgroundHelper

object BackgroundHelperProvider : () -> BackgroundHelper {
    override fun invoke(): BackgroundHelper = BackgroundHelper()
}
