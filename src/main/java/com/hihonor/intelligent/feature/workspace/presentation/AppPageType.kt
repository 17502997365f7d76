package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.AppPage
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps AppPage in the generic superclass signature at runtime.
 */
internal class AppPageType : OpTypeToken<AppPage>()
