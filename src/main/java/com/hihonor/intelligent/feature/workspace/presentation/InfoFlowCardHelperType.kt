package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.InfoFlowCardHelper
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps InfoFlowCardHelper in the generic superclass signature at runtime.
 */
internal class InfoFlowCardHelperType : OpTypeToken<InfoFlowCardHelper>()
