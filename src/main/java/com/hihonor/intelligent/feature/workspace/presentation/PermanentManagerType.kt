package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.card.permanent.IPermanentManager
import com.hihonor.intelligent.feature.workspace.presentation.OpTypeToken

/**
 * Subclassing keeps IPermanentManager in the generic superclass signature at runtime.
 */
internal class PermanentManagerType : OpTypeToken<IPermanentManager>()
