package com.hihonor.intelligent.feature.workspace.presentation

import hiboard.InfoFlowCardHelper
import hiboard.TypeToken

/**
 * The subclass fixes InfoFlowCardHelper as the type argument, where generic erasure cannot drop
 * it.
 */
internal class InfoFlowCardHelperToken : TypeToken<InfoFlowCardHelper>()
